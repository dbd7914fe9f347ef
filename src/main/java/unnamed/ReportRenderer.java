/*
 * Shared cell renderer for the reports list. getItemComponent writes a row's name, value and icon
 * into its labels and returns itself, so the widget reflects only the latest row. The icon sits
 * west, with title and subtitle stacked in the center. extraLabel is returned by getValueComponent
 * but not placed in the layout.
 */
package unnamed;

final class ReportRenderer extends FormPanel implements CellRenderer {
	private StringLabel titleLabel;
	private StringLabel subtitleLabel;
	private StringLabel iconLabel;
	private StringLabel extraLabel;
	private final ReportsScreen parent;

	public ReportRenderer(ReportsScreen parent) {
		this.parent = parent;

		titleLabel = new StringLabel("");
		subtitleLabel = new StringLabel("");
		iconLabel = new StringLabel("");
		extraLabel = new StringLabel("");

		setLayout(new BorderLayout());
		add("West", iconLabel);

		FormPanel center = new FormPanel(new BoxLayout(2));

		titleLabel.getStyle().setAlignment(0);
		subtitleLabel.getStyle().setAlignment(0);
		iconLabel.getStyle().setAlignment(0);

		center.add(titleLabel);
		center.add(subtitleLabel);
		add("Center", center);
	}


	public Widget getItemComponent(Object obj, int row, boolean isSelected) {
		ReportItem item = (ReportItem)obj;
		titleLabel.setText(item.name);
		subtitleLabel.setText(item.value);
		iconLabel.setIcon(item.icon);

		return this;
	}


	public Widget getValueComponent() {
		return extraLabel;
	}
}
