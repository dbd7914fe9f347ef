// Stand-in for the UI toolkit: paints a background.
package unnamed;

public interface Painter {
  void paint(Graphics g, Rectangle rect);
}
