// Stand-in for the UI toolkit: equal cells, row by row.
package unnamed;

/**
 * Equal cells filled row by row; extra children add rows.
 */
public class GridLayout extends Layout {
  private final int rows, cols;
  public GridLayout(int rows, int columns) { this.rows = Math.max(1, rows); cols = Math.max(1, columns); }
  private int rowsFor(int n) { return Math.max(rows, (n + cols - 1) / cols); }
  int prefW(FormPanel p) { return measure(p, 0)[2] * cols; }
  int prefH(FormPanel p, int w) { int[] m = measure(p, w / cols); return m[4] * rowsFor(m[0]); }

  void layout(FormPanel p, int x, int y, int w, int h) {
    int cw = w / cols, rh = h / rowsFor(measure(p, cw)[0]);
    for (int i = 0, k = 0; i < p.kids.size(); i++) {
      Widget c = p.child(i);
      if (c != null) { c.setBounds(x + k % cols * cw, y + k / cols * rh, cw, rh); k++; }
    }
  }
}
