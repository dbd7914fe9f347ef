// Stand-in for the UI toolkit: a font (wraps lcdui.Font).
package unnamed;

import javax.microedition.lcdui.Font;

public class Color {
  final Font font;
  Color(Font f) { font = f; }

  /** Passed to Font.getFont. */
  public static Color of(int face, int style, int size) { return new Color(Font.getFont(face, style, size)); }
  public int getHeight() { return font.getHeight(); }
  public int stringWidth(String s) { return s == null ? 0 : font.stringWidth(s); }
}
