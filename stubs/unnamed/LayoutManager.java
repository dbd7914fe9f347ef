// Stand-in for the UI toolkit: a form (screen).
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * Lays out its root panel between title and soft-key bar on every paint and key or pointer press,
 * scrolls the focused widget into view, and paints title, soft keys and any open command menu. The
 * right soft key (-7) fires the default command; the left (-6) opens a menu of the other commands,
 * handled by menuKey and menuTap until closed. Up and down cycle focus through the focusable
 * widgets unless the focused one uses the key. show makes this form current or, while a modal
 * dialog is open, puts it under that dialog; a form with an under form paints that first.
 */
public class LayoutManager {
  public Transition transition;
  public Button defaultCommand; // right soft key; the others: left soft key's menu
  String title;
  Vector commands = new Vector();
  boolean titleVisible = true;
  Theme listener;
  final FormPanel root = new FormPanel();
  Border style;
  Widget focus;
  int menu = -1, scroll;  // menu: selected row of the open command menu, -1 = closed
  int insetTop, insetBottom, insetLeft, insetRight; // margins of a dialog box (0 for a full-screen form)
  LayoutManager under;    // dialogs: the form drawn underneath
  private int areaTop, areaHeight; // content area top and height

  public LayoutManager() { this(null); }

  public LayoutManager(String title) {
    this.title = title;
    root.owner = this;
    style = StyleManager.getInstance().getStyle("Form");
  }

  public void setTitleVisible(boolean b) { titleVisible = b; }
  public int getWidth() { return AppRuntime.getInstance().canvas.getWidth(); }
  public int getHeight() { return AppRuntime.getInstance().canvas.getHeight(); }
  public Border getStyle() { return style; }
  public void addCommand(Button b) { commands.addElement(b); }
  public void setCommandListener(Theme l) { listener = l; }
  public void setLayout(Layout l) { root.setLayout(l); }
  public void add(Widget w) { root.add(w); }
  public void add(Object constraint, Widget w) { root.add(constraint, w); }

  /** Layout is redone at each paint and input event. */
  public void updateLayout() { AppRuntime.repaint(); }
  public void invalidateLayout() { AppRuntime.repaint(); }

  /** Makes this form current (any thread); an open modal dialog stays on top. */
  public void onActivate() { show(false); }

  void show(boolean overCurrent) {
    AppRuntime rt = AppRuntime.getInstance();
    synchronized (AppRuntime.LOCK) {
      LayoutManager c = rt.current;
      boolean modal = c instanceof AlertDialog && ((AlertDialog) c).open && c != this;
      if (overCurrent && c != this) under = modal ? c.under : c;
      if (modal) c.under = this; else rt.current = this;
      menu = -1;
    }
    if (transition != null) transition.start();
    AppRuntime.repaint();
  }

  int titleHeight() { return titleVisible && title != null ? barHeight() : 0; }
  static int barHeight() { return StyleManager.getInstance().view.font.getHeight() + 4; }

  /** Lays out the widgets in the content area: screen minus title and soft-key bar. */
  void layoutNow() {
    synchronized (AppRuntime.LOCK) {
      int H = getHeight(), aw = getWidth() - insetLeft - insetRight - 2 * style.pad.h;
      areaTop = insetTop + titleHeight() + style.pad.v;
      areaHeight = Math.min(H - insetBottom, H - barHeight()) - style.pad.v - areaTop;
      root.setBounds(insetLeft + style.pad.h, areaTop, aw, Math.max(areaHeight, root.prefH(aw)));
      Vector v = focusList();
      if (!v.contains(focus)) focus = v.size() > 0 ? (Widget) v.elementAt(0) : null;
      revealFocus();
    }
  }

  Vector focusList() { Vector v = new Vector(); root.collect(v); return v; }

  void setFocus(Widget w) {
    Widget o = focus;
    if (w == o) return;
    focus = w;
    if (o != null) o.focus(false);
    if (w != null) w.focus(true);
    revealFocus();
  }

  private void revealFocus() {
    Widget f = focus;
    if (f != null && f.y + f.h - scroll > areaTop + areaHeight) scroll = f.y + f.h - areaTop - areaHeight;
    if (f != null && f.y - scroll < areaTop) scroll = f.y - areaTop;
    scroll = Math.max(0, Math.min(scroll, root.h - areaHeight));
  }

  Vector menuCommands() {
    Vector v = new Vector();
    for (int i = 0; i < commands.size(); i++) if (commands.elementAt(i) != defaultCommand) v.addElement(commands.elementAt(i));
    return v;
  }

  void fireCommand(Button b) { if (b != null && listener != null) listener.onCommand(new ActionEvent(b)); }

  String softLabel(boolean left) {
    if (menu >= 0) return left ? "Select" : "Cancel";
    if (left) return menuCommands().size() > 0 ? "Menu" : null;
    return defaultCommand == null ? null : defaultCommand.label;
  }

  public void keyPressed(int keyCode) {
    int a = AppRuntime.gameAction(keyCode);
    layoutNow();
    Widget f = focus;
    if (keyCode == -7) fireCommand(defaultCommand);
    else if (keyCode == -6) menu = menuCommands().size() > 0 ? 0 : -1;
    else if (f != null && f.key(keyCode, a)) ;
    else if (a == Canvas.UP || a == Canvas.DOWN) {
      Vector v = focusList();
      int n = v.size(), i = v.indexOf(f);
      if (n > 0) setFocus((Widget) v.elementAt(i < 0 ? 0 : (i + (a == Canvas.DOWN ? 1 : n - 1)) % n));
    } else if (a == Canvas.FIRE && f != null) f.press();
    AppRuntime.repaint();
  }

  public void keyReleased(int keyCode) { }

  public void pointerPressed(int x, int y) {
    if (y >= getHeight() - barHeight()) { keyPressed(x < getWidth() / 2 ? -6 : -7); return; }
    layoutNow();
    Vector v = focusList();
    for (int i = 0, sy = y + scroll; i < v.size() && y >= areaTop && y < areaTop + areaHeight; i++) {
      Widget w = (Widget) v.elementAt(i);
      if (x >= w.x && x < w.x + w.w && sy >= w.y && sy < w.y + w.h) { setFocus(w); w.tap(x, sy); break; }
    }
    AppRuntime.repaint();
  }

  public void pointerDragged(int x, int y) { }
  public void pointerReleased(int x, int y) { }

  void menuKey(int k) {
    Vector o = menuCommands();
    int n = o.size(), a = AppRuntime.gameAction(k);
    if (k == -7 || n == 0) menu = -1;
    else if (k == -6 || a == Canvas.FIRE) {
      Button b = (Button) o.elementAt(Math.min(menu, n - 1));
      menu = -1;
      fireCommand(b);
    } else if (a == Canvas.UP || a == Canvas.DOWN) menu = (menu + (a == Canvas.UP ? n - 1 : 1)) % n;
    AppRuntime.repaint();
  }

  void menuTap(int x, int y) {
    int bt = getHeight() - barHeight(), i = menuCommands().size() - 1 - (bt - 1 - y) / barHeight();
    if (y < bt && i >= 0) menu = i;
    menuKey(y >= bt && x < getWidth() / 2 || y < bt && i >= 0 ? -6 : -7);
  }

  public void paint(Graphics g) {
    layoutNow();
    ViewStyle vs = StyleManager.getInstance().view;
    Color font = vs.font;
    int W = getWidth(), H = getHeight(), bw = W - insetLeft - insetRight, bh = H - insetTop - insetBottom, sb = barHeight();
    if (under != null && under != this) under.paint(g); else vs.paint(g, this);
    if (style.alpha > 0) { g.setColor(style.bg); g.fillRect(insetLeft, insetTop, bw, bh); }
    if (style.bgPainter != null) style.bgPainter.paint(g, new Rectangle(0, 0, W, H));
    if (style.line >= 0) { g.setColor(style.line); g.drawRect(insetLeft, insetTop, bw - 1, bh - 1); }
    g.setFont(font);
    if (titleHeight() > 0) {
      g.setColor(vs.titleBg);
      g.fillRect(insetLeft, insetTop, bw, titleHeight());
      g.setColor(vs.titleFg);
      g.drawString(title, insetLeft + (bw - font.stringWidth(title)) / 2, insetTop + 2);
    }
    int[] c = g.clip(insetLeft, areaTop, bw, areaHeight);
    g.g.translate(0, -scroll);
    root.paint(g);
    g.g.translate(0, scroll);
    g.g.setClip(c[0], c[1], c[2], c[3]);
    g.setFont(font);
    g.setColor(vs.barBg);
    g.fillRect(0, H - sb, W, sb);
    g.setColor(vs.barFg);
    g.drawString(softLabel(true), 3, H - sb + 2);
    g.drawString(softLabel(false), W - 3 - font.stringWidth(softLabel(false)), H - sb + 2);
    Vector o = menuCommands();
    int n = o.size(), mw = 0, my = H - sb - n * sb;
    for (int i = 0; menu >= 0 && i < n; i++) mw = Math.max(mw, font.stringWidth(((Button) o.elementAt(i)).label) + 10);
    for (int i = 0; menu >= 0 && i < n; i++) {
      g.setColor(i == menu ? vs.selBg : vs.bg);
      g.fillRect(0, my + i * sb, mw, sb);
      g.setColor(i == menu ? vs.selFg : vs.fg);
      g.drawString(((Button) o.elementAt(i)).label, 5, my + i * sb + 2);
    }
    g.setColor(vs.fg);
    if (menu >= 0) g.drawRect(0, my - 1, mw, n * sb);
  }
}
