package unnamed;

/**
 * Maps degrees to pixels of a view showing the bounds, north at the top; both axes linear.
 */
public final class Projection {

    private BoundingBox bounds;
    private int width;
    private int height;

    public Projection(BoundingBox bounds, int width, int height) {
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    public final ScreenPoint toScreen(double lat, double lon) {
        double w = bounds.maxLon - bounds.minLon;
        double h = bounds.maxLat - bounds.minLat;
        // A box with zero width or zero height puts every point in the middle of that axis.
        double x = w == 0 ? width / 2 : (lon - bounds.minLon) * width / w;
        double y = h == 0 ? height / 2 : (bounds.maxLat - lat) * height / h;
        // Rounds half up, e.g. 12.5 becomes 13 and -0.5 becomes 0.
        return new ScreenPoint((int) Math.floor(x + 0.5), (int) Math.floor(y + 0.5));
    }
}
