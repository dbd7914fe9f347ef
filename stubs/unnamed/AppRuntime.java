// Stand-in for the UI toolkit: the Canvas and the event thread.
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AppRuntime implements Runnable {
  static final Object LOCK = new Object(); // guards layout and painting
  private static AppRuntime instance;
  volatile LayoutManager current;          // the form shown; it gets the events
  Surface canvas;
  Thread thread;                           // the event thread
  private final Vector queue = new Vector(); // Runnables and int[] events
  private final Timer timer = new Timer();
  private LayoutManager pressedOn; // the form that got the last key or pointer press

  public static void init(MIDlet m) {
    AppRuntime rt = new AppRuntime();
    rt.canvas = rt.new Surface();
    rt.canvas.setFullScreenMode(true);
    instance = rt;
    Display.getDisplay(m).setCurrent(rt.canvas);
    (rt.thread = new Thread(rt)).start();
  }

  public static AppRuntime getInstance() { return instance; }
  public boolean hasTouch() { return canvas.hasPointerEvents(); }

  /** Runs r on the event thread, after what was queued before. */
  public void addTask(Runnable r) { post(r); }
  private void post(Object o) { synchronized (queue) { queue.addElement(o); queue.notifyAll(); } }

  public int getGameAction(int keyCode) {
    try {
      return canvas.getGameAction(keyCode);
    } catch (RuntimeException e) { return 0; }
  }

  /** Game action of a negative (device) key code, else 0. */
  static int gameAction(int k) { return k < 0 ? instance.getGameAction(k) : 0; }
  static void repaint() { if (instance != null) instance.canvas.repaint(); }
  public void run() { for (;;) pump(); }

  void pump() {
    Object o;
    synchronized (queue) {
      while (queue.isEmpty()) try { queue.wait(); } catch (InterruptedException e) { }
      o = queue.elementAt(0);
      queue.removeElementAt(0);
    }
    try {
      if (o instanceof Runnable) ((Runnable) o).run(); else dispatch((int[]) o);
    } catch (Throwable t) { t.printStackTrace(); }
  }

  /** e[0]: 0/1 key pressed/released, 2/3/4 pointer pressed/dragged/released. */
  private void dispatch(int[] e) {
    LayoutManager f = current;
    int t = e[0], a = e[1], b = e[2];
    if (f == null) return;
    // A key release, pointer drag or pointer release goes only to the form that got its press.
    if ((t == 1 || t > 2) && f != pressedOn) return;
    if (t == 0 || t == 2) pressedOn = f.menu < 0 ? f : null;
    if (f.menu >= 0) { if (t == 0) f.menuKey(a); else if (t == 2) f.menuTap(a, b); }
    else if (t == 0) f.keyPressed(a);
    else if (t == 1) f.keyReleased(a);
    else if (t == 2) f.pointerPressed(a, b);
    else if (t == 3) f.pointerDragged(a, b);
    else f.pointerReleased(a, b);
    repaint();
  }

  /** Repaints every 40 ms for ms milliseconds (transitions). */
  void animate(int ms) {
    final long end = System.currentTimeMillis() + ms;
    timer.schedule(new TimerTask() {
      public void run() { repaint(); if (System.currentTimeMillis() > end) cancel(); }
    }, 0, 40);
  }

  /** Paints the current form; queues input for the event thread. */
  class Surface extends Canvas {
    protected void paint(javax.microedition.lcdui.Graphics g) {
      LayoutManager f = current;
      int o = f == null || f.transition == null ? 0 : f.transition.offset(getWidth());
      g.setColor(StyleManager.getInstance().view.bg);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.translate(o, 0);
      try {
        synchronized (LOCK) { if (f != null) f.paint(new Graphics(g, null)); }
      } catch (Throwable e) { e.printStackTrace(); }
      g.translate(-o, 0);
    }
    public void keyPressed(int k) { post(new int[] { 0, k, 0 }); }
    public void keyRepeated(int k) { keyPressed(k); }
    public void keyReleased(int k) { post(new int[] { 1, k, 0 }); }
    public void pointerPressed(int x, int y) { post(new int[] { 2, x, y }); }
    public void pointerDragged(int x, int y) { post(new int[] { 3, x, y }); }
    public void pointerReleased(int x, int y) { post(new int[] { 4, x, y }); }
  }
}
