// Stand-in for the UI toolkit: a row (axis 1) or column (axis 2).
package unnamed;

/**
 * Stacks visible children; axis 2 stacks downward, others rightward.
 */
public class BoxLayout extends Layout {
  private final boolean column;
  public BoxLayout(int axis) { column = axis == 2; }
  int prefW(FormPanel p) { return measure(p, 0)[column ? 2 : 1]; }
  int prefH(FormPanel p, int w) { return measure(p, w)[column ? 3 : 4]; }

  void layout(FormPanel p, int x, int y, int w, int h) {
    for (int i = 0; i < p.kids.size(); i++) {
      Widget c = p.child(i);
      if (c == null) continue;
      int cw = column ? w : c.prefW(), ch = column ? c.prefH(w) : h;
      c.setBounds(x, y, cw, ch);
      if (column) y += ch; else x += cw;
    }
  }
}
