// Stand-in for the UI toolkit: draws ItemList rows.
package unnamed;

public interface CellRenderer {
  Widget getItemComponent(Object obj, int row, boolean isSelected);
  Widget getValueComponent();
}
