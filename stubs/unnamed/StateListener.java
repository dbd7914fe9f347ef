// Stand-in for the UI toolkit: TextField focus listener.
package unnamed;

public interface StateListener {
  void onStateChanged(Widget w);
  void onShown(Widget w);
}
