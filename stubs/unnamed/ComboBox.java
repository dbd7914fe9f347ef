// Stand-in for the UI toolkit: a choice among strings.
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Left, right or a press cycles the selection, wrapping at both ends, shown between arrows.
 */
public class ComboBox extends Widget {
  private final String[] opts;
  private int sel;
  public ComboBox(String[] options) { super("TextField"); opts = options; focusable = true; }

  /** Out-of-range indexes are ignored. */
  public void setSelectedIndex(int i) { if (i >= 0 && i < opts.length) { sel = i; changed(); } }
  public int getSelectedIndex() { return sel; }

  boolean key(int k, int gameAction) {
    if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT) return false;
    setSelectedIndex((sel + (gameAction == Canvas.LEFT ? opts.length - 1 : 1)) % opts.length);
    return true;
  }

  void press() { key(0, Canvas.RIGHT); }

  int contentWidth() {
    int m = 0;
    for (int i = 0; i < opts.length; i++) m = Math.max(m, font().stringWidth("< " + opts[i] + " >"));
    return m;
  }

  int contentHeight(int w) { return fontHeight(); }
  void paintContent(Graphics g, int x, int y, int w, int h) { iconText(g, null, "< " + opts[sel] + " >", x, y, w, h); }
}
