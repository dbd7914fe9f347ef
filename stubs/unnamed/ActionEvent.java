// Stand-in for the UI toolkit: the event given to a Theme.
package unnamed;

public class ActionEvent {
  public Object source;
  public ActionEvent(Object source) { this.source = source; }
}
