// Stand-in for the UI toolkit: a rectangle.
package unnamed;

public class Rectangle {
  public int width, height;

  /**
   * This stub drops x and y, unlike a toolkit rectangle, which keeps its position.
   */
  public Rectangle(int x, int y, int width, int height) {
    this.width = width;
    this.height = height;
  }
}
