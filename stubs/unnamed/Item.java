// Stand-in for the UI toolkit: a pressable button.
package unnamed;

/**
 * Pressable label with optional image, swapped for the selected image while focused; a press sends
 * an ActionEvent to its listener.
 */
public class Item extends Widget {
  String label;
  Sprite img, selImg;
  Theme listener;
  int layout;
  private final Border bottom = new Border(), left = new Border(), right = new Border(); // kept, not painted

  /** An image button: transparent. */
  public Item() { this(null); style.alpha = 0; }
  public Item(String label) { this(label, "Button"); }
  Item(String label, String styleName) { super(styleName); this.label = label; focusable = true; }
  public void setLayout(int l) { layout = l; changed(); }
  public Border bottomStyle() { return bottom; }
  public Border leftStyle() { return left; }
  public Border rightStyle() { return right; }
  public void setImage(Sprite s) { img = s; changed(); }
  public void setSelectedImage(Sprite s) { selImg = s; changed(); }
  public void setCommandListener(Theme l) { listener = l; }
  void press() { if (listener != null) listener.onCommand(new ActionEvent(this)); }
  Sprite shown() { return selImg != null && focused() ? selImg : img; }
  int contentWidth() { return iconTextWidth(shown(), label); }
  int contentHeight(int w) { return iconTextHeight(shown()); }
  boolean outlineFocus() { return img != null || super.outlineFocus(); }
  int align() { return layout == 4 ? 4 : style.align; }
  void paintContent(Graphics g, int x, int y, int w, int h) { iconText(g, shown(), label, x, y, w, h); }
}
