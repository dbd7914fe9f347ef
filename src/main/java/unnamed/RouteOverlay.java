/*
 * Draws a path by projecting each point and joining consecutive ones with lines in the given
 * colour, then puts the icon, or MarkerOverlay's square, on the final point.
 */
package unnamed;

/**
 * Points joined by lines in one colour, with an icon on the last point.
 */
public final class RouteOverlay implements MapOverlay {

    private GeoCoordinate[] points;
    private int color;
    private Sprite icon;

    public RouteOverlay(GeoCoordinate[] points, int color, Sprite icon) {
        this.points = points;
        this.color = color;
        this.icon = icon;
    }

    public final void paint(Graphics g, Projection proj) {
        // A null or empty route draws nothing, not even the icon.
        if (points == null || points.length == 0) {
            return;
        }
        int oldColor = g.getColor();
        g.setColor(color);
        ScreenPoint prev = proj.toScreen(points[0].latitude, points[0].longitude);
        // A single point draws no line; only the icon appears on it.
        for (int i = 1; i < points.length; i++) {
            ScreenPoint p = proj.toScreen(points[i].latitude, points[i].longitude);
            g.drawLine(prev.x, prev.y, p.x, p.y);
            prev = p;
        }
        g.setColor(oldColor);
        // prev now holds the last point's screen position.
        MarkerOverlay.drawIcon(g, icon, prev);
    }
}
