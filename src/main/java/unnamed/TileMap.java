/*
 * Keeps a screen-sized image of the map and moves the MapState view over it. Centering, panning
 * and zooming each compute a new bounding box with computeBounds, store it in MapState, and ask
 * the TileMapView loader to refresh. paint copies the loader's view into the image, draws the
 * overlays and a center cross, then calls back to the owning screen's refreshMap. Width and height
 * are fixed at construction, so a resize needs a new TileMap.
 */
package unnamed;

public final class TileMap {
    private Sprite image;
    private FleetTrackingScreen owner;
    private int width;
    private int height;

    public final synchronized Sprite getImage() {
        return image;
    }
    public MapState mapState;
    public TileMapView loader;
    public OverlayList overlays;

    public TileMap(FleetTrackingScreen owner, int inWidth, int inHeight) {
        this.owner = owner;
        width = inWidth;
        height = inHeight;

        image = Sprite.create(inWidth, inHeight, -1);


        mapState = MapState.getInstance();
        loader = new TileMapView(this, inWidth, inHeight);
        overlays = new OverlayList(inWidth, inHeight);
    }

    public final void centerAt(double latitude, double longitude) {
        mapState.setBounds(computeBounds(latitude, longitude,
                mapState.getZoom()));
    }

    /**
     * Finds the tile row holding the latitude at this zoom and the latitudes of that row's edges,
     * then scales the view to degrees. The longitude span is 360 * width / (250 * 2^zoom), e.g.
     * width 240 at zoom 2 gives 86.4 degrees. The latitude span is the row's height in degrees
     * times height / 250. The box is centered on the given point. Intermediate values pass through
     * strings into DecimalString and Double.parseDouble.
     */
    private BoundingBox computeBounds(double latitude, double longitude, int zoom) {
        /**
         * Mercator projection
         */
        long mapDim = 1 << zoom;

        /**
         * Tile row of the latitude: y = (1 - ln(tan(lat) + sec(lat)) / Pi) / 2 * mapDim
         */
        DecimalString dec;
        String value;
        int mapY;

        dec = new DecimalString(String.valueOf((Math.tan(Math.PI * latitude / 180.0) + (1 / Math.cos(Math.PI * latitude / 180.0)))));
        dec.log();
        value = String.valueOf((1 - Double.parseDouble(dec.toString()) / Math.PI));

        mapY = (int) (Double.parseDouble(value) / 2 * mapDim);

        /**
         * Latitudes of the row's top and bottom edges: atan(sinh(Pi * (1 - 2 * y / mapDim)))
         */
        double tilesAtThisZoom = 1 << zoom;
        // tileLat holds 2 * row, so the argument is Pi * (1 - 2y / mapDim) as in the formula
        // above.
        double tileLat = 2 * mapY;
        dec.setValue(String.valueOf(Math.PI * (1 - tileLat / tilesAtThisZoom)));
        dec.sinh();
        dec.atan();
        value = dec.toString();
        double top = Double.parseDouble(value) * 180 / Math.PI;
        tileLat = 2 * (mapY + 1);
        dec.setValue(String.valueOf(Math.PI * (1 - tileLat / tilesAtThisZoom)));
        dec.sinh();
        dec.atan();
        value = dec.toString();
        double bottom = Double.parseDouble(value) * 180 / Math.PI;

        /**
         * Convert the view's width and height to degrees of longitude & latitude
         * according to current zoom
         */
        double lonSpan = (360.0 * width) / (250.0 * (1 << zoom));
        double latSpan = (((top - bottom) * height) / 250);

        /**
         * Compute bounds
         */
        return new BoundingBox(latitude - (latSpan / 2),
                longitude - (lonSpan / 2), latitude + (latSpan / 2),
                longitude + (lonSpan / 2));
    }

    /**
     * Returns without drawing when the loader has no view image. Otherwise the view is drawn
     * shifted by the negative offset and the overlays are projected with the current bounds. A 10
     * pixel red cross then marks the center, and the previous color is restored.
     */
    public final void paint() {
        ScreenPoint offset = new ScreenPoint();
        Sprite viewImg;
        if ((viewImg = loader.getViewImage(offset)) == null) {
            return;
        }
        Graphics g = image.getGraphics();
        g.setColor(0x00FF00);
        g.drawSprite(viewImg, -offset.x, -offset.y);
        Projection proj = new Projection(mapState.getBounds(), width, height);
        if (overlays.overlays != null) {
            for (int i = 0; i < overlays.overlays.length; i++) {
                overlays.overlays[i].paint(g, proj);
            }
        }
        {
            // Cross at the center of the view
            int centerX = width / 2;
            int centerY = height / 2;
            int oldColor = g.getColor();
            g.setColor(0xFF0000);
            g.drawLine(centerX - 5, centerY, centerX + 5, centerY);
            g.drawLine(centerX, centerY + 5, centerX, centerY - 5);
            g.setColor(oldColor);
        }

        // Calls back into the screen, which repaints the background and may replace this TileMap
        // after a resize.
        owner.refreshMap();
    }

    /**
     * Converts steps to degrees with the same scale as computeBounds, e.g. 1 step of 10 pixels at
     * zoom 3 moves 360 * 10 / 2000 = 1.8 degrees. Vertical steps are negated, so a positive
     * (downward) step lowers the latitude. A pan whose bounds would pass latitude 85 or longitude
     * 180 in either direction is dropped with no change.
     */
    public final void pan(int horizontalSteps, int verticalSteps, int stepPixels) {

        double lonStep = 360.0 * stepPixels * horizontalSteps / (250.0 * (1 << MapState.getInstance().getZoom()));
        double latStep = 360 * stepPixels * -verticalSteps / (250.0 * (1 << MapState.getInstance().getZoom()));

        BoundingBox newBounds = computeBounds(MapState.getInstance().getBounds().getCenterLat() + latStep, MapState.getInstance().getBounds().getCenterLon() + lonStep, 
                MapState.getInstance().getZoom());
        if (newBounds.maxLat > 85 || newBounds.minLat < -85 || newBounds.maxLon > 180 || newBounds.minLon < -180) {
            return;
        }
        MapState.getInstance().setBounds(newBounds);
        loader.refreshView();
    }

    public final boolean zoomIn() {
        return setZoom(MapState.getInstance().getZoom()+1);
    }

    public final boolean zoomOut() {
        return setZoom(MapState.getInstance().getZoom()-1);
    }

    /**
     * Only the exact values 0 and 18 are rejected, so stepping by one from anywhere in 1 to 17
     * keeps the zoom in that range. The bounds are recentered on the midpoint of the current box
     * at the new zoom before the zoom is stored; unlike pan, no edge check is made.
     */
    private boolean setZoom(int inZoom) {
        if (inZoom == 0) {
            return false;
        }
        if (inZoom == 18) {
            return false;
        }

        BoundingBox newBounds;
        double longitude
                = (mapState.getBounds().minLon
                + mapState.getBounds().maxLon) / 2;
        double latitude
                = (mapState.getBounds().minLat
                + mapState.getBounds().maxLat) / 2;

        newBounds = computeBounds(latitude, longitude, inZoom);

        mapState.setBounds(newBounds);
        mapState.setZoom(inZoom);

        loader.refreshView();

        return true;
    }
}
