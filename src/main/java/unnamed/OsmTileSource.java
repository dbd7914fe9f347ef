package unnamed;

/**
 * OpenStreetMap tile z/x/y.
 */
public final class OsmTileSource extends ZoomableTileSource {

    /**
     * Zoom, column, row order: zoom 15, column 3, row 7 gives 15/3/7.png.
     */
    public final String getUrl() {
        return "http://tile.openstreetmap.org/" + getZoom() + "/" + getTileX() + "/" + getTileY() + ".png";
    }
}
