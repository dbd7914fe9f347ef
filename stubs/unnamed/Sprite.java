// Stand-in for the UI toolkit: an image (wraps lcdui.Image).
package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Image;

public class Sprite {
  final Image img;
  public Sprite(Image img) { this.img = img; }

  /** A mutable image filled with the colour (MIDP mutable images are opaque). */
  public static Sprite create(int w, int h, int argb) {
    Sprite s = new Sprite(Image.createImage(Math.max(1, w), Math.max(1, h)));
    javax.microedition.lcdui.Graphics g = s.img.getGraphics();
    g.setColor(argb & 0xFFFFFF);
    g.fillRect(0, 0, s.getWidth(), s.getHeight());
    return s;
  }

  public static Sprite load(String path) throws IOException { return new Sprite(Image.createImage(path)); }
  public Graphics getGraphics() { return new Graphics(img.getGraphics(), this); }
  public int getWidth() { return img.getWidth(); }
  public int getHeight() { return img.getHeight(); }
}
