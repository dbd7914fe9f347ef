// Stand-in for the UI toolkit: a text with an optional icon.
package unnamed;

public class StringLabel extends Widget {
  String text;
  Sprite icon;
  public StringLabel(String text) { super("Label"); this.text = text; }
  public void setText(String t) { text = t; changed(); }
  public void setIcon(Sprite s) { icon = s; changed(); }
  int contentWidth() { return iconTextWidth(icon, text); }
  int contentHeight(int w) { return iconTextHeight(icon); }
  void paintContent(Graphics g, int x, int y, int w, int h) { iconText(g, icon, text, x, y, w, h); }
}
