/*
 * Keeps one shared set of map settings (zoom, visible bounds, view mode and map type) behind
 * synchronized accessors, so the UI thread and the map worker read consistent values; view mode
 * and map type start from TileModes when the instance is first made.
 */
package unnamed;

/**
 * Shared map settings, read by the UI thread and the map worker.
 */
public final class MapState {

    private static MapState instance;

    private int zoom = 15;
    // A first box (around 46.05, 14.50) so zoom and pan work before any centring.
    private BoundingBox bounds = new BoundingBox(46.045, 14.495, 46.055, 14.505);
    /**
     * Copied once at creation; later changes to TileModes are not seen here.
     */
    private int viewMode = TileModes.viewMode;
    private int mapType = TileModes.mapType;

    public static synchronized MapState getInstance() {
        if (instance == null) {
            instance = new MapState();
        }
        return instance;
    }

    public final synchronized int getZoom() {
        return zoom;
    }

    public final synchronized void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * Returns the stored box itself, not a copy.
     */
    public final synchronized BoundingBox getBounds() {
        return bounds;
    }

    public final synchronized void setBounds(BoundingBox bounds) {
        this.bounds = bounds;
    }

    public final synchronized int getViewMode() {
        return viewMode;
    }

    public final synchronized void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public final synchronized int getMapType() {
        return mapType;
    }

    public final synchronized void setMapType(int mapType) {
        this.mapType = mapType;
    }
}
