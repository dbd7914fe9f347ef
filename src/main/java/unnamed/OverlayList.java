/*
 * Holds the marker overlays that TileMap.paint draws each frame; the array stays null, and no
 * markers are drawn, until one is assigned.
 */
package unnamed;

public final class OverlayList implements MapItemListener {

    int width;
    int height;
    public MapOverlay[] overlays;

    public OverlayList(int width, int height) {
        this.width = width;
        this.height = height;
        overlays = null;
    }

    public final void onItemsChanged(MapTile[] mapTiles) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
