// Stand-in for the UI toolkit: a group of radio Frames.
package unnamed;

import java.util.Vector;

public class Container {
  public Vector items = new Vector();
  public int selectedIndex;
  public void add(Frame f) { items.addElement(f); f.group = this; }

  public void setSelectedIndex(int i) {
    selectedIndex = i;
    for (int j = 0; j < items.size(); j++) ((Frame) items.elementAt(j)).checked = j == i;
    AppRuntime.repaint();
  }
}
