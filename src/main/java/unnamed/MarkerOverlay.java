/*
 * Draws one marker at a fixed point by projecting it to pixels and centring the icon there, or a
 * red 7x7 square without an icon; drawIcon is shared with RouteOverlay.
 */
package unnamed;

/**
 * An icon centred on a point; a small square when there is no icon.
 */
public final class MarkerOverlay implements MapOverlay {

    private Sprite icon;
    private double longitude;
    private double latitude;

    // Longitude comes first.
    public MarkerOverlay(Sprite icon, double longitude, double latitude) {
        this.icon = icon;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public final void paint(Graphics g, Projection proj) {
        drawIcon(g, icon, proj.toScreen(latitude, longitude));
    }

    static void drawIcon(Graphics g, Sprite icon, ScreenPoint p) {
        if (icon != null) {
            g.drawSprite(icon, p.x - icon.getWidth() / 2, p.y - icon.getHeight() / 2);
        } else {
            // The previous colour is restored so later drawing keeps its colour.
            int oldColor = g.getColor();
            g.setColor(0xFF0000);
            // Starting at p.x - 3 with width 7 covers p.x-3 to p.x+3, centred on the point.
            g.fillRect(p.x - 3, p.y - 3, 7, 7);
            g.setColor(oldColor);
        }
    }
}
