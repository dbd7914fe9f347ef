/*
 * Draws the held sprite centered in the given rectangle, or nothing when no sprite is set; a
 * 200-wide sprite in a 240-wide rectangle starts at x 20.
 */
package unnamed;

public final class OverlayPainter implements Painter {

    Sprite image;

    public final void paint(Graphics g, Rectangle rect) {
        int destinationWidth = rect.width;
        int destinationHeight = rect.height;

        if (image == null) {
            return;
        }

        int absoluteDestinationX = destinationWidth / 2 - image.getWidth() / 2;
        int absoluteDestinationY = destinationHeight / 2 - image.getHeight() / 2;

        g.drawSprite(image, absoluteDestinationX, absoluteDestinationY);
    }
}
