// Stand-in for the UI toolkit: base of everything laid out.
package unnamed;

import java.util.Vector;

public class Widget {
  Widget parent;
  LayoutManager owner; // set on a form's root panel only
  Border style;
  boolean visible = true, focusable;
  int x, y, w, h;      // bounds in screen coordinates, margins included
  int fixedW = -1;     // setPreferredWidth

  Widget() { this(""); }
  Widget(String styleName) { style = StyleManager.getInstance().getStyle(styleName); }
  public void setVisible(boolean v) { visible = v; changed(); }
  public void setFocusable(boolean f) { focusable = f; }
  /** Used by UiFactory (label column width). */
  public void setPreferredWidth(int w) { fixedW = w; changed(); }
  public void updateLayout() { LayoutManager f = form(); if (f != null) f.updateLayout(); }
  public Border getStyle() { return style; }

  LayoutManager form() {
    Widget p = this;
    while (p.parent != null) p = p.parent;
    return p.owner;
  }

  boolean focused() { LayoutManager f = form(); return f != null && f.focus == this; }

  /** Forms lay out at each paint: a change only repaints. */
  void changed() { if (form() != null) AppRuntime.repaint(); }
  Color font() { return StyleManager.getInstance().view.font; }
  int fontHeight() { return font().getHeight(); }
  // content size; prefW/prefH add padding and margins
  int contentWidth() { return 0; }
  int contentHeight(int innerW) { return 0; }
  int prefW() { return fixedW >= 0 ? fixedW : contentWidth() + 2 * style.pad.h + style.ml + style.mr; }
  int prefH(int w) { Border s = style; return contentHeight(w - 2 * s.pad.h - s.ml - s.mr) + 2 * s.pad.v + s.mt + s.mb; }
  int innerWidth() { return w - 2 * style.pad.h - style.ml - style.mr; }
  int innerHeight() { return h - 2 * style.pad.v - style.mt - style.mb; }
  void setBounds(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; layout(); }
  void layout() { }
  void collect(Vector v) { if (visible && focusable) v.addElement(this); }

  /** A key while focused; true if used. */
  boolean key(int k, int gameAction) { return false; }
  void press() { }
  void tap(int px, int py) { press(); }
  void focus(boolean gained) { }
  /** Big widgets show focus as an outline, others filled. */
  boolean outlineFocus() { return h > 3 * fontHeight(); }
  int align() { return style.align; }

  void paint(Graphics g) {
    if (!visible || w <= 0 || h <= 0) return;
    Border s = style;
    ViewStyle vs = StyleManager.getInstance().view;
    int bx = x + s.ml, by = y + s.mt, bw = w - s.ml - s.mr, bh = h - s.mt - s.mb;
    boolean f = focused(), fill = f && !outlineFocus();
    if (s.bgPainter != null) s.bgPainter.paint(g, new Rectangle(bx, by, bw, bh));
    if (s.alpha > 0 || fill) { g.setColor(fill ? vs.selBg : s.bg); g.fillRect(bx, by, bw, bh); }
    if (s.line >= 0 || f && !fill) {
      g.setColor(f && !fill ? vs.selBg : s.line);
      g.drawRect(bx, by, bw - 1, bh - 1);
      if (f && vs.highlighted) g.drawRect(bx + 1, by + 1, bw - 3, bh - 3);
    }
    int[] c = g.clip(bx, by, bw, bh);
    g.setColor(fill ? vs.selFg : s.fg);
    g.setFont(font());
    paintContent(g, bx + s.pad.h, by + s.pad.v, innerWidth(), innerHeight());
    g.g.setClip(c[0], c[1], c[2], c[3]);
  }

  void paintContent(Graphics g, int x, int y, int w, int h) { }
  int iconTextWidth(Sprite ic, String t) { return (ic == null ? 0 : ic.getWidth() + 3) + font().stringWidth(t); }
  int iconTextHeight(Sprite ic) { return Math.max(fontHeight(), ic == null ? 0 : ic.getHeight()); }

  void iconText(Graphics g, Sprite ic, String t, int x, int y, int w, int h) {
    int a = align();
    if (a == 4 || a == 3) x += (w - iconTextWidth(ic, t)) / (a == 4 ? 2 : 1);
    if (ic != null) g.drawSprite(ic, x, y + (h - ic.getHeight()) / 2);
    g.drawString(t, x + (ic == null ? 0 : ic.getWidth() + 3), y + (h - fontHeight()) / 2);
  }
}
