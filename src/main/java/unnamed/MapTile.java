package unnamed;

/**
 * A loaded tile: its request, success, content type and image.
 */
public final class MapTile {

    public Object source;
    public boolean visible;
    public String label;
    public Object userData;

    public MapTile(Object source, boolean visible, String label, Object userData) {
        this.source = source;
        this.visible = visible;
        this.label = label;
        this.userData = userData;
    }
}
