/*
 * Reports screen holding an ItemList drawn by ReportRenderer. HistoryRangeScreen clears it before
 * requesting a report, and addReport appends one row per recognised event type.
 */
package unnamed;

public final class ReportsScreen extends LayoutManager implements Theme {
	int pageSize, pageCount, selectedRow;
	Button backButton;
	ItemList reportList;

	private MainApp app;
	public ReportsScreen(MainApp app) {
		super("Reports");
		this.app = app;
		setLayout(new BorderLayout());
		transition = Transition.create(0, true, 350);
		pageSize = 10;
		pageCount = 1;
		backButton = new Button("Back");
		selectedRow = 0;

		ReportRenderer renderer = new ReportRenderer(this);
		reportList = new ItemList();
		this.reportList.getStyle().setAlignment(0);
		this.reportList.setRenderer(renderer);
		add("Center", reportList);
		addCommand(backButton);
		defaultCommand = backButton;
		setCommandListener(this);
	}

	public void onCommand(final ActionEvent ev)
	{
		if (ev.source == backButton) {
			app.getVehicleListScreen().onActivate();
		}
	}

	public void clearReports() {
		// Removes from the front until empty, so it works for any size, including zero.
		while (reportList.items.size() > 0) {
			reportList.items.removeAt(0);
		}
	}

	public void addReport(EventInfo info) {
		// Only types "9", "1" and "8" add a row, each with its own icon; any other type is
		// dropped.
		if (info.type.equals("9"))
		{
			reportList.add(new ReportItem(this, info.label, info.value,	IconRegistry.getIcon(6)));
		}
		else if (info.type.equals("1"))
		{
			reportList.add(new ReportItem(this, info.label, info.value,	IconRegistry.getIcon(5)));
		}
		else if (info.type.equals("8"))
		{
			reportList.add(new ReportItem(this, info.label, info.value,	IconRegistry.getIcon(0)));
		}
	}
}
