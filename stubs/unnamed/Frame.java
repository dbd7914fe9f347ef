// Stand-in for the UI toolkit: a check box or radio button.
package unnamed;

public class Frame extends Item {
  public boolean checked;
  Container group;
  public Frame(String label) { super(label, "Frame"); }

  public void setSelected(boolean b) {
    if (group != null && b) group.setSelectedIndex(group.items.indexOf(this));
    else { checked = b; AppRuntime.repaint(); }
  }

  /** In a group: the only checked one; alone: toggles. Then tells the listener. */
  void press() {
    if (group != null) group.setSelectedIndex(group.items.indexOf(this)); else checked = !checked;
    super.press();
  }

  int contentWidth() { return fontHeight() + super.contentWidth(); }

  void paintContent(Graphics g, int x, int y, int w, int h) {
    int m = fontHeight() - 4, my = y + (h - m) / 2, r = group == null ? 0 : m;
    g.g.drawRoundRect(x, my, m, m, r, r);
    if (checked) g.g.fillRoundRect(x + 3, my + 3, m - 5, m - 5, r, r);
    super.paintContent(g, x + m + 4, y, w - m - 4, h);
  }
}
