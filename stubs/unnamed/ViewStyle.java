// Stand-in for the UI toolkit: the default look.
package unnamed;

public class ViewStyle {
  /** Touch screens: focus drawn more visibly. */
  public boolean highlighted;
  int bg = 0xFFFFFF, fg = 0, titleBg = 0x1F4E8C, titleFg = 0xFFFFFF;
  int selBg = 0xA8C8F0, selFg = 0, barBg = 0x1F4E8C, barFg = 0xFFFFFF;
  Color font = Color.of(0, 0, 0);
  public void paint(Graphics g, LayoutManager form) { g.setColor(bg); g.fillRect(0, 0, form.getWidth(), form.getHeight()); }

  /** Compact variant for small screens: the small font. */
  public void apply() { font = Color.of(0, 0, 8); }
}
