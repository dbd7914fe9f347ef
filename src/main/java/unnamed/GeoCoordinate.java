package unnamed;

/**
 * A point on the map in degrees.
 */
public final class GeoCoordinate {

    /**
     * Stored as given; no range check is made.
     */
    public double latitude;
    public double longitude;

    public GeoCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
