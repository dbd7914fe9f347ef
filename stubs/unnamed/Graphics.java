// Stand-in for the UI toolkit: wraps lcdui.Graphics.
package unnamed;

import javax.microedition.lcdui.Image;

public class Graphics {
  final javax.microedition.lcdui.Graphics g;
  private final Sprite target; // the Sprite drawn into; null for the screen
  Graphics(javax.microedition.lcdui.Graphics g, Sprite target) { this.g = g; this.target = target; }
  public void setColor(int rgb) { g.setColor(rgb & 0xFFFFFF); }
  public int getColor() { return g.getColor(); }

  /** Top-left anchored (20); a Sprite drawn into itself is copied first (undefined in MIDP). */
  public void drawSprite(Sprite s, int x, int y) { if (s != null) g.drawImage(s == target ? Image.createImage(s.img) : s.img, x, y, 20); }
  public void drawImage(Sprite s, int x, int y) { drawSprite(s, x, y); }
  public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
  public void drawString(String s, int x, int y) { if (s != null) g.drawString(s, x, y, 20); }
  public void setFont(Color f) { g.setFont(f.font); }

  /** No-op: MIDP Graphics has no alpha. */
  public void setAlpha(int alpha) { }
  public void clearRect(int x, int y, int w, int h) { int c = g.getColor(); g.setColor(0xFFFFFF); fillRect(x, y, w, h); g.setColor(c); }
  public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
  public void drawRect(int x, int y, int w, int h) { g.drawRect(x, y, w, h); }

  int[] clip(int x, int y, int w, int h) {
    int[] c = { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
    g.clipRect(x, y, w, h);
    return c;
  }
}
