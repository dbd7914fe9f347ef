/*
 * Holds a latitude/longitude rectangle, either given directly or grown to fit an array of points,
 * and reports its midpoint; the fields are public and mutable, so callers can reshape a box after
 * building it.
 */
package unnamed;

/**
 * A latitude/longitude box in degrees.
 */
public final class BoundingBox {

    public double minLat;
    public double minLon;
    public double maxLat;
    public double maxLon;

    public BoundingBox(double minLat, double minLon, double maxLat, double maxLon) {
        this.minLat = minLat;
        this.minLon = minLon;
        this.maxLat = maxLat;
        this.maxLon = maxLon;
    }

    /**
     * The smallest box holding all the points.
     */
    public BoundingBox(GeoCoordinate[] points) {
        // An empty array leaves every bound at 0.0, so the centre is then (0, 0).
        for (int i = 0; i < points.length; i++) {
            GeoCoordinate p = points[i];
            // The first point seeds all four bounds through i == 0 and later points only widen
            // them, e.g. latitudes 46.1, 46.3, 46.2 give 46.1 to 46.3.
            if (i == 0 || p.latitude < minLat) {
                minLat = p.latitude;
            }
            if (i == 0 || p.latitude > maxLat) {
                maxLat = p.latitude;
            }
            if (i == 0 || p.longitude < minLon) {
                minLon = p.longitude;
            }
            if (i == 0 || p.longitude > maxLon) {
                maxLon = p.longitude;
            }
        }
    }

    /**
     * Midpoint of the bounds: 46.1 and 46.3 give 46.2.
     */
    public final double getCenterLat() {
        return (minLat + maxLat) / 2;
    }

    public final double getCenterLon() {
        return (minLon + maxLon) / 2;
    }
}
