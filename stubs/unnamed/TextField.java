// Stand-in for the UI toolkit: one-line text input.
package unnamed;

public class TextField extends Widget {
  String text = "", hint;
  int constraints;
  boolean editable = true;
  StateListener listener;
  public TextField() { this(""); }
  public TextField(String t) { super("TextField"); focusable = true; setText(t); }
  public String getText() { return text; }
  public void setText(String t) { text = t == null ? "" : t; changed(); }

  /** 65536 = password: shown as '*'. */
  public void setConstraints(int c) { constraints = c; changed(); }
  public void setDefaultText(String s) { hint = s; changed(); }
  public void setEditable(boolean e) { editable = e; }
  public void setListener(StateListener l) { listener = l; }

  boolean key(int k, int gameAction) {
    if (!editable || k != -8 && (k < 32 || k > 126)) return false;
    int n = text.length();
    setText(k != -8 ? text + (char) k : n > 0 ? text.substring(0, n - 1) : text);
    return true;
  }

  void focus(boolean gained) {
    if (listener != null && gained) listener.onStateChanged(this);
    else if (listener != null) listener.onShown(this);
  }

  int contentWidth() { return font().stringWidth("MMMMMMMM"); }
  int contentHeight(int w) { return fontHeight(); }

  void paintContent(Graphics g, int x, int y, int w, int h) {
    StringBuffer b = new StringBuffer(text);
    for (int i = 0; (constraints & 65536) != 0 && i < b.length(); i++) b.setCharAt(i, '*');
    String s = b.toString();
    boolean f = focused();
    if (s.length() == 0 && hint != null && !f) { g.setColor(0x999999); s = hint; }
    int sw = font().stringWidth(s);
    y += (h - fontHeight()) / 2;
    if (sw > w - 2) x += w - 2 - sw; // keep the end visible
    g.drawString(s, x, y);
    if (f && editable) g.drawLine(x + sw, y, x + sw, y + fontHeight() - 1);
  }
}
