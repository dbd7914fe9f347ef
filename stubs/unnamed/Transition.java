// Stand-in for the UI toolkit: a short slide when a form is shown.
package unnamed;

public class Transition {
  private int ms;
  private boolean forward;
  private long t0;

  public static Transition create(int type, boolean forward, int ms) {
    Transition t = new Transition();
    t.forward = forward; t.ms = ms;
    return t;
  }

  void start() { t0 = System.currentTimeMillis(); if (ms > 0) AppRuntime.getInstance().animate(ms); }

  /** The form's horizontal offset now, on a screen w wide. */
  int offset(int w) {
    long d = System.currentTimeMillis() - t0;
    return d < 0 || d >= ms ? 0 : (int) (w * (ms - d) / ms) * (forward ? 1 : -1);
  }
}
