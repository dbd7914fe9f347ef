package unnamed;

/**
 * Google static map of 250x250 centred on the tile; map type from TileModes.mapType.
 */
public final class GoogleStaticMap extends ZoomableTileSource {

    public final String getUrl() {
        GeoCoordinate c = TileMapView.tileToLatLng(getTileX(), getTileY(), getZoom());
        int t = TileModes.mapType;
        // Type 1 gives satellite and 3 gives hybrid. Any other value falls back to roadmap.
        String type = t == 1 ? "satellite" : t == 3 ? "hybrid" : "roadmap";
        return "http://maps.google.com/maps/api/staticmap?center=" + c.latitude + "," + c.longitude
                + "&zoom=" + getZoom() + "&size=250x250&maptype=" + type + "&sensor=false";
    }
}
