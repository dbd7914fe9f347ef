// Stand-in for the UI toolkit: North/South/West/East/Center.
package unnamed;

/**
 * Places the first visible child under each of North, South, West, East and Center; Center gets
 * whatever width and height remain.
 */
public class BorderLayout extends Layout {
  private static Widget at(FormPanel p, String k) {
    for (int i = 0; i < p.kids.size(); i++) if (p.child(i) != null && k.equals(p.constraints.elementAt(i))) return p.child(i);
    return null;
  }

  private static int prefWidth(Widget c) { return c == null ? 0 : c.prefW(); }
  private static int prefHeight(Widget c, int w) { return c == null ? 0 : c.prefH(w); }
  private static void put(Widget c, int x, int y, int w, int h) { if (c != null) c.setBounds(x, y, w, h); }

  int prefW(FormPanel p) { return measure(p, 0)[1]; }

  int prefH(FormPanel p, int w) {
    Widget we = at(p, "West"), e = at(p, "East");
    int mid = Math.max(Math.max(prefHeight(we, prefWidth(we)), prefHeight(e, prefWidth(e))), prefHeight(at(p, "Center"), w - prefWidth(we) - prefWidth(e)));
    return prefHeight(at(p, "North"), w) + prefHeight(at(p, "South"), w) + mid;
  }

  void layout(FormPanel p, int x, int y, int w, int h) {
    Widget n = at(p, "North"), s = at(p, "South"), we = at(p, "West"), e = at(p, "East");
    int nh = prefHeight(n, w), sh = prefHeight(s, w), ww = prefWidth(we), ew = prefWidth(e), mh = Math.max(0, h - nh - sh);
    put(n, x, y, w, nh);
    put(s, x, y + h - sh, w, sh);
    put(we, x, y + nh, ww, mh);
    put(e, x + w - ew, y + nh, ew, mh);
    put(at(p, "Center"), x + ww, y + nh, Math.max(0, w - ww - ew), mh);
  }
}
