// Stand-in for the UI toolkit: default styles.
package unnamed;

public class Bootstrap {
  public static void init() {
    StyleManager.getInstance().styles.clear();
    st("", 255, 2, 2, -1);
    st("Form", 0, 2, 2, -1);
    st("Panel", 0, 0, 0, -1);
    st("Label", 0, 1, 2, -1);
    st("Frame", 0, 3, 3, -1);
    st("TextArea", 0, 2, 2, -1);
    st("Dialog", 255, 4, 4, 0);
    st("TextField", 255, 2, 3, 0x808080).setMargin(1, 1, 1, 1);
    Border b = st("Button", 255, 3, 6, 0x808080);
    b.bg = 0xDCE4F0;
    b.align = 4;
    b.setMargin(2, 2, 2, 2);
  }

  private static Border st(String name, int alpha, int pv, int ph, int line) {
    Border b = new Border();
    b.alpha = alpha; b.pad = Padding.of(pv, ph); b.line = line;
    StyleManager.getInstance().styles.put(name, b);
    return b;
  }
}
