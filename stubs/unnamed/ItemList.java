// Stand-in for the UI toolkit: a list drawn by a CellRenderer.
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * Asks the renderer for one widget per row; up and down move the selection, and painting scrolls
 * so it stays visible. Preferred height fits one to three rows.
 */
public class ItemList extends Widget {
  public static class Items extends Vector {
    public void removeAt(int i) { removeElementAt(i); }
  }

  public Items items = new Items();
  CellRenderer renderer;
  int sel, top;
  public ItemList() { super("Panel"); focusable = true; }
  public void add(Object o) { items.addElement(o); changed(); }
  public void setRenderer(CellRenderer r) { renderer = r; changed(); }

  private Widget cell(int i) {
    return renderer == null || i >= items.size() ? null : renderer.getItemComponent(items.elementAt(i), i, i == sel);
  }

  private int rowH(int w) { Widget c = cell(0); return Math.max(fontHeight() + 2, c == null ? 0 : c.prefH(w)); }
  int contentWidth() { Widget c = cell(0); return c == null ? 0 : c.prefW(); }
  int contentHeight(int w) { return Math.max(1, Math.min(items.size(), 3)) * rowH(w); }

  boolean key(int k, int gameAction) {
    if (gameAction == Canvas.UP && sel > 0) sel--;
    else if (gameAction == Canvas.DOWN && sel < items.size() - 1) sel++;
    else return false;
    AppRuntime.repaint();
    return true;
  }

  void tap(int px, int py) {
    int i = top + (py - y - style.mt - style.pad.v) / rowH(innerWidth());
    if (i >= 0 && i < items.size()) sel = i;
  }

  void paintContent(Graphics g, int x, int y, int w, int h) {
    int n = items.size(), rh = rowH(w), vis = Math.max(1, h / rh);
    sel = Math.max(0, Math.min(sel, n - 1));
    top = Math.max(sel - vis + 1, Math.min(top, sel));
    for (int i = top, ry = y; i < n && ry < y + h; i++, ry += rh) {
      if (i == sel) { g.setColor(focused() ? StyleManager.getInstance().view.selBg : 0xDDDDDD); g.fillRect(x, ry, w, rh); }
      Widget c = cell(i);
      if (c != null) { c.setBounds(x, ry, w, rh); c.paint(g); }
    }
  }
}
