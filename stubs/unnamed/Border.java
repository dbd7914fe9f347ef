// Stand-in for the UI toolkit: a widget or form style.
package unnamed;

public class Border {
  int alpha = 255; // background opacity: 0 = transparent, other values paint solid (MIDP has no alpha)
  int bg = 0xFFFFFF, fg = 0, line = -1; // line: outline colour, -1 = none
  int align, mt, mb, ml, mr;            // align: 4 centre, 3 right, else left; margins
  Padding pad = Padding.of(2, 2);
  Painter bgPainter;
  public void setWidth(int opacity) { alpha = opacity; }
  public void setColor(int rgb) { bg = rgb; }
  public void setPadding(Padding p) { pad = p == null ? Padding.empty() : p; }
  public void setMargin(int top, int bottom, int left, int right) { mt = top; mb = bottom; ml = left; mr = right; }
  public void setAlignment(int a) { align = a; }
  public void setBgPainter(Painter p) { bgPainter = p; }

  Border copy() {
    Border b = new Border();
    b.alpha = alpha; b.bg = bg; b.fg = fg; b.line = line; b.align = align;
    b.setMargin(mt, mb, ml, mr);
    b.pad = pad; b.bgPainter = bgPainter;
    return b;
  }
}
