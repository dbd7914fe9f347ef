// Stand-in for the UI toolkit: inner spacing.
package unnamed;

public class Padding {
  int v, h;

  public static Padding of(int vertical, int horizontal) {
    Padding p = new Padding();
    p.v = vertical;
    p.h = horizontal;
    return p;
  }

  public static Padding empty() { return of(0, 0); }
}
