// Stand-in for the UI toolkit: command listener.
package unnamed;

public interface Theme {
  void onCommand(ActionEvent ev);
}
