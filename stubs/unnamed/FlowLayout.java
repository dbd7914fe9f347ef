// Stand-in for the UI toolkit: centred rows, wrapping.
package unnamed;

/**
 * Wraps visible children into centred rows whose height is the tallest child in each.
 */
public class FlowLayout extends Layout {
  int prefW(FormPanel p) { return measure(p, 0)[1]; }
  int prefH(FormPanel p, int w) { return flow(p, 0, 0, w, false); }
  void layout(FormPanel p, int x, int y, int w, int h) { flow(p, x, y, w, true); }

  private static int flow(FormPanel p, int x, int y, int w, boolean put) {
    int n = p.kids.size(), total = 0;
    for (int i = 0, j; i < n; i = j) {
      int rw = 0, rh = 0;
      for (j = i; j < n; j++) {
        Widget c = p.child(j);
        int cw = c == null ? 0 : Math.min(c.prefW(), w);
        if (rw > 0 && rw + cw > w) break;
        rw += cw;
        if (c != null) rh = Math.max(rh, c.prefH(cw));
      }
      for (int k = i, cx = x + (w - rw) / 2; put && k < j; k++) {
        Widget c = p.child(k);
        if (c != null) { int cw = Math.min(c.prefW(), w); c.setBounds(cx, y + total, cw, rh); cx += cw; }
      }
      total += rh;
    }
    return total;
  }
}
