/*
 * Carries a tile's column, row and zoom plus the listener told when it loads; subclasses build the
 * download address from these in getUrl, which TileCache calls on its loading thread.
 */
package unnamed;

/**
 * A tile request: column, row, zoom, who to tell, and where to fetch it.
 */
public abstract class ZoomableTileSource {

    private int tileX;
    private int tileY;
    private int zoom;
    /**
     * May be null; TileCache then drops the finished tile.
     */
    private MapItemListener listener;

    public final int getTileX() {
        return tileX;
    }

    public final void setTileX(int tileX) {
        this.tileX = tileX;
    }

    public final int getTileY() {
        return tileY;
    }

    public final void setTileY(int tileY) {
        this.tileY = tileY;
    }

    public final int getZoom() {
        return zoom;
    }

    public final void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public final MapItemListener getListener() {
        return listener;
    }

    public final void setListener(MapItemListener listener) {
        this.listener = listener;
    }

    public abstract String getUrl();
}
