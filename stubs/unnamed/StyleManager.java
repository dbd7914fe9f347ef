// Stand-in for the UI toolkit: named styles and the theme.
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class StyleManager {
  private static StyleManager inst;
  final Hashtable styles = new Hashtable();
  final ViewStyle view = new ViewStyle();
  public static synchronized StyleManager getInstance() { return inst == null ? inst = new StyleManager() : inst; }

  /** theme: a Hashtable from ResourceLoader (keys bg, fg, title.bg, ...; "Name.bg"/"Name.fg" for a style). */
  public void setTheme(Object theme) {
    Hashtable t = (Hashtable) theme;
    ViewStyle v = view;
    v.bg = themeColor(t, "bg", v.bg); v.fg = themeColor(t, "fg", v.fg);
    v.titleBg = themeColor(t, "title.bg", v.titleBg); v.titleFg = themeColor(t, "title.fg", v.titleFg);
    v.selBg = themeColor(t, "sel.bg", v.selBg); v.selFg = themeColor(t, "sel.fg", v.selFg);
    v.barBg = themeColor(t, "bar.bg", v.barBg); v.barFg = themeColor(t, "bar.fg", v.barFg);
    for (Enumeration e = styles.keys(); e.hasMoreElements();) {
      String n = (String) e.nextElement();
      Border b = (Border) styles.get(n);
      b.fg = themeColor(t, n + ".fg", v.fg);
      b.bg = themeColor(t, n + ".bg", b.bg);
    }
  }

  /** A hex colour of the theme, or d. */
  private static int themeColor(Hashtable t, String k, int d) {
    try {
      return Integer.parseInt((String) t.get(k), 16);
    } catch (Exception e) { return d; }
  }

  public ViewStyle getDefaultStyle() { return view; }

  /** A copy of the named style (of the default style "" for unknown names). */
  public Border getStyle(String name) {
    Border b = (Border) (styles.containsKey(name) ? styles.get(name) : styles.get(""));
    return b == null ? new Border() : b.copy();
  }

  public void putStyle(String name, Border b) { styles.put(name, b.copy()); }
}
