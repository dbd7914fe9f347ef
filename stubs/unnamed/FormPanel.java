// Stand-in for the UI toolkit: a transparent panel of widgets.
package unnamed;

import java.util.Vector;

/**
 * Holds child widgets with their constraints; its Layout measures and places the visible ones.
 */
public class FormPanel extends Widget {
  final Vector kids = new Vector(), constraints = new Vector();
  Layout layout;
  public FormPanel() { this(new BoxLayout(2)); }
  public FormPanel(Layout l) { super("Panel"); layout = l; }
  public void setLayout(Layout l) { layout = l; changed(); }
  public void add(Widget w) { add(null, w); }

  public void add(Object constraint, Widget w) {
    w.parent = this;
    kids.addElement(w);
    constraints.addElement(constraint);
    changed();
  }

  Widget child(int i) { Widget c = (Widget) kids.elementAt(i); return c.visible ? c : null; }
  int contentWidth() { return layout.prefW(this); }
  int contentHeight(int innerW) { return layout.prefH(this, innerW); }
  void layout() { layout.layout(this, x + style.ml + style.pad.h, y + style.mt + style.pad.v, innerWidth(), innerHeight()); }

  void collect(Vector v) {
    if (visible) for (int i = 0; i < kids.size(); i++) ((Widget) kids.elementAt(i)).collect(v);
  }

  void paintContent(Graphics g, int x, int y, int w, int h) {
    for (int i = 0; i < kids.size(); i++) ((Widget) kids.elementAt(i)).paint(g);
  }
}
