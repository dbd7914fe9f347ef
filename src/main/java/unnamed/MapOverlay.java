package unnamed;

/**
 * Something drawn over the map tiles.
 */
public interface MapOverlay {

    /**
     * proj converts degrees into pixels for the current view bounds.
     */
    void paint(Graphics g, Projection proj);
}
