package unnamed;

public final class OverlayPainter implements aD {

    ay image;

    /**
     * Draws the image centred in rect; nothing is drawn while image is null.
     */
    public final void a(ax g, aZ rect) {
        int destinationWidth = rect.c.a;
        int destinationHeight = rect.c.b;

        if (image == null) {
            return;
        }

        // Example: a 240-wide area with a 200-wide image gives x = 120 - 100 = 20.
        int absoluteDestinationX = destinationWidth / 2 - image.b() / 2;
        int absoluteDestinationY = destinationHeight / 2 - image.d() / 2;

        g.a(image, absoluteDestinationX, absoluteDestinationY);
    }
}
