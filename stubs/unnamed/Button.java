// Stand-in for the UI toolkit: a command.
package unnamed;

public class Button {
  String label;
  public Button(String label) { this.label = label; }
}
