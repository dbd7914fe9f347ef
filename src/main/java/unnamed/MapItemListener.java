package unnamed;

/**
 * Told when tiles have been loaded.
 */
public interface MapItemListener {

    /**
     * Called on a loader thread, with one tile per call from TileCache.
     */
    void onItemsChanged(MapTile[] items);
}
