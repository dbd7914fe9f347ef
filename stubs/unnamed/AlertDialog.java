// Stand-in for the UI toolkit: a box over the current form; show() is modal.
package unnamed;

import javax.microedition.lcdui.Canvas;

public class AlertDialog extends LayoutManager {
  volatile boolean open; // a modal show() not yet dismissed
  private boolean result;
  private Button cancel;
  public AlertDialog() { style = StyleManager.getInstance().getStyle("Dialog"); }

  /** Modal: true = ok (FIRE, right soft), false = cancel (left soft). Pumps events if on the event thread. */
  public static boolean show(String title, String text, String ok, String cancel) {
    AppRuntime rt = AppRuntime.getInstance();
    if (rt == null) { System.out.println(title + ": " + text); return false; }
    AlertDialog d = new AlertDialog();
    TextArea ta = new TextArea();
    ta.setText(text);
    ta.scrollable = ta.scrollVisible = ta.focusable = true;
    d.title = title;
    d.defaultCommand = new Button(ok);
    d.cancel = cancel == null ? null : new Button(cancel);
    d.setLayout(new BorderLayout());
    d.add("Center", ta);
    d.insetLeft = d.insetRight = d.getWidth() / 12; // the box; longer texts scroll
    d.insetTop = d.insetBottom = d.getHeight() / 4;
    d.open = true;
    synchronized (AppRuntime.LOCK) { d.under = rt.current; rt.current = d; }
    AppRuntime.repaint();
    if (Thread.currentThread() == rt.thread) while (d.open) rt.pump();
    synchronized (d) {
      try {
        while (d.open) d.wait();
      } catch (InterruptedException e) { }
    }
    return d.result;
  }

  private void dismiss(boolean r) {
    AppRuntime rt = AppRuntime.getInstance();
    synchronized (AppRuntime.LOCK) { if (rt.current == this) rt.current = under; }
    result = r;
    synchronized (this) { open = false; notifyAll(); }
    AppRuntime.repaint();
  }

  /** Shows this dialog inset by the margins over the current form (modal is ignored). */
  public void setBounds(int top, int bottom, int left, int right, boolean includeTitle, boolean modal) {
    insetTop = top; insetBottom = bottom; insetLeft = left; insetRight = right;
    titleVisible = includeTitle;
    show(true);
  }

  String softLabel(boolean left) { return open && left ? (cancel == null ? null : cancel.label) : super.softLabel(left); }

  public void keyPressed(int keyCode) {
    if (!open) super.keyPressed(keyCode);
    else if (keyCode == -7 || AppRuntime.gameAction(keyCode) == Canvas.FIRE) dismiss(true);
    else if (keyCode == -6) { if (cancel != null) dismiss(false); }
    else super.keyPressed(keyCode);
  }
}
