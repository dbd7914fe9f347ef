// Stand-in for the UI toolkit: places a FormPanel's children.
package unnamed;

public abstract class Layout {
  abstract int prefW(FormPanel p);
  abstract int prefH(FormPanel p, int w);
  abstract void layout(FormPanel p, int x, int y, int w, int h);

  /** Over the visible children: {count, sum of prefW, max prefW, sum of prefH(w), max prefH(w)}. */
  static int[] measure(FormPanel p, int w) {
    int[] m = new int[5];
    for (int i = 0; i < p.kids.size(); i++) {
      Widget c = p.child(i);
      if (c == null) continue;
      int cw = c.prefW(), ch = c.prefH(w);
      m[0]++; m[1] += cw; m[2] = Math.max(m[2], cw); m[3] += ch; m[4] = Math.max(m[4], ch);
    }
    return m;
  }
}
