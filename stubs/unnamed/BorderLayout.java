// Stand-in for the UI toolkit: North/South/West/East/Center.
package unnamed;

public class BorderLayout extends Layout {
  private static Widget at(FormPanel p, String k) {
    for (int i = 0; i < p.kids.size(); i++) if (p.child(i) != null && k.equals(p.constraints.elementAt(i))) return p.child(i);
    return null;
  }

  private static int pw(Widget c) { return c == null ? 0 : c.prefW(); }
  private static int ph(Widget c, int w) { return c == null ? 0 : c.prefH(w); }
  private static void put(Widget c, int x, int y, int w, int h) { if (c != null) c.setBounds(x, y, w, h); }

  int prefW(FormPanel p) { return measure(p, 0)[1]; }

  int prefH(FormPanel p, int w) {
    Widget we = at(p, "West"), e = at(p, "East");
    int mid = Math.max(Math.max(ph(we, pw(we)), ph(e, pw(e))), ph(at(p, "Center"), w - pw(we) - pw(e)));
    return ph(at(p, "North"), w) + ph(at(p, "South"), w) + mid;
  }

  void layout(FormPanel p, int x, int y, int w, int h) {
    Widget n = at(p, "North"), s = at(p, "South"), we = at(p, "West"), e = at(p, "East");
    int nh = ph(n, w), sh = ph(s, w), ww = pw(we), ew = pw(e), mh = Math.max(0, h - nh - sh);
    put(n, x, y, w, nh);
    put(s, x, y + h - sh, w, sh);
    put(we, x, y + nh, ww, mh);
    put(e, x + w - ew, y + nh, ew, mh);
    put(at(p, "Center"), x + ww, y + nh, Math.max(0, w - ww - ew), mh);
  }
}
