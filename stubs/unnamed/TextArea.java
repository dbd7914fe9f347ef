// Stand-in for the UI toolkit: wrapped, scrollable text.
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

public class TextArea extends Widget {
  public boolean scrollVisible, scrollable;
  String text = "";
  boolean wrap = true;
  int top;                       // first line shown
  public TextArea() { super("TextArea"); }
  public void setWrap(boolean b) { wrap = b; changed(); }
  public void setEditable(boolean b) { } // editing is not needed by the callers
  public void setText(String t) { text = t == null ? "" : t; top = 0; changed(); }

  /** The lines for a width: '\n' breaks; wraps at a space, or inside a too long word. */
  Vector lines(int w) {
    Vector v = new Vector();
    Color f = font();
    for (int s = 0, e; s <= text.length(); s = e + 1) {
      e = text.indexOf('\n', s);
      String p = text.substring(s, e < 0 ? (e = text.length()) : e);
      while (wrap && p.length() > 1 && f.stringWidth(p) > w) {
        int cut = 1;
        while (cut < p.length() && f.stringWidth(p.substring(0, cut + 1)) <= w) cut++;
        int sp = p.lastIndexOf(' ', cut);
        v.addElement(p.substring(0, sp > 0 ? sp : cut));
        p = p.substring(sp > 0 ? sp + 1 : cut);
      }
      v.addElement(p);
    }
    return v;
  }

  int contentWidth() { return font().stringWidth("MMMMMMMMMM"); }
  int contentHeight(int w) { int n = lines(w).size(); return (scrollable ? Math.min(n, 3) : n) * fontHeight(); }

  boolean key(int k, int gameAction) {
    int n = lines(innerWidth()).size(), vis = Math.max(1, innerHeight() / fontHeight());
    if (scrollable && gameAction == Canvas.UP && top > 0) top--;
    else if (scrollable && gameAction == Canvas.DOWN && top + vis < n) top++;
    else return false;
    AppRuntime.repaint();
    return true;
  }

  void paintContent(Graphics g, int x, int y, int w, int h) {
    Vector v = lines(w);
    int fh = fontHeight(), n = v.size(), vis = Math.max(1, h / fh);
    top = Math.max(0, Math.min(top, n - vis));
    for (int i = top; i < n && i < top + vis + 1; i++) g.drawString((String) v.elementAt(i), x, y + (i - top) * fh);
    if (scrollVisible && n > vis) g.fillRect(x + w, y + h * top / n, 2, Math.max(4, h * vis / n));
  }
}
