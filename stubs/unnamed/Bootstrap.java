// Stand-in for the UI toolkit: default styles.
package unnamed;

/**
 * Replaces every registered style with fixed default Borders keyed by style name.
 */
public class Bootstrap {
  public static void init() {
    StyleManager.getInstance().styles.clear();
    addStyle("", 255, 2, 2, -1);
    addStyle("Form", 0, 2, 2, -1);
    addStyle("Panel", 0, 0, 0, -1);
    addStyle("Label", 0, 1, 2, -1);
    addStyle("Frame", 0, 3, 3, -1);
    addStyle("TextArea", 0, 2, 2, -1);
    addStyle("Dialog", 255, 4, 4, 0);
    addStyle("TextField", 255, 2, 3, 0x808080).setMargin(1, 1, 1, 1);
    Border b = addStyle("Button", 255, 3, 6, 0x808080);
    b.bg = 0xDCE4F0;
    b.align = 4;
    b.setMargin(2, 2, 2, 2);
  }

  private static Border addStyle(String name, int alpha, int pv, int ph, int line) {
    Border b = new Border();
    b.alpha = alpha; b.pad = Padding.of(pv, ph); b.line = line;
    StyleManager.getInstance().styles.put(name, b);
    return b;
  }
}
