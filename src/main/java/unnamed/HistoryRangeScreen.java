/*
 * Lets the user pick a date range (Today, Yesterday or a custom period) and then fetches either a
 * track history or a report for the device selected in the vehicle list, depending on the app
 * state. The Show button builds the query URL, starts the fetch with the app state as request ID
 * and shows a loading screen. onTileLoaded hides that loader and parses the response. Track points
 * become a route on the tracking map, and events lead to the reports screen. Any failure shows an
 * error and reactivates this screen.
 */
package unnamed;

public final class HistoryRangeScreen extends LayoutManager implements TileLoadCallback, Theme, StateListener {
	private Button showButton;
	private Button backButton;
	private Container dateGroup;
	private Frame todayOption;
	private Frame yesterdayOption;
	private Frame datePeriodOption;
	private TextField fromField;
	private TextField toField;
	private StringLabel fromLabel;
	private StringLabel toLabel;
	private MainApp app;
	private LoadingScreen historyLoader;
	/**
	 * Preset date strings: index 0 fills the To field and serves Today, and index 1 fills the From
	 * field and serves Yesterday.
	 */
	private PeriodStrings dates = new PeriodStrings();
	
	public HistoryRangeScreen(MainApp mainApp) {
		super("History range");
		app = mainApp;

		historyLoader = new LoadingScreen(app);
		transition = Transition.create(0, true, 350);
		setLayout(new BoxLayout(2));
		backButton = new Button("Back");
		showButton = new Button("Show");
		addCommand(showButton);
		addCommand(backButton);
		defaultCommand = backButton;
		dateGroup = new Container();
		todayOption = UiFactory.createChoice("Today", dateGroup, this, this);
		yesterdayOption = UiFactory.createChoice("Yesterday", dateGroup, this, this);
		datePeriodOption = UiFactory.createChoice("Date period", dateGroup, this, this);
		todayOption.setCommandListener(this);
		yesterdayOption.setCommandListener(this);
		datePeriodOption.setCommandListener(this);
		todayOption.setSelected(true);
		
		fromLabel = new StringLabel("From: ");
		toLabel = new StringLabel("To: ");
		fromLabel.setVisible(false);
		toLabel.setVisible(false);
		fromField = new TextField();
		fromField.setText(dates.get(1));
		fromField.setEditable(false);
		fromField.setFocusable(true);
		
		toField = new TextField();
		toField.setText(dates.get(0));
		toField.setEditable(false);
		toField.setFocusable(true);
		
		fromField.setVisible(false);
		toField.setVisible(false);
		
		add(fromLabel);
		add(fromField);
		add(toLabel);
		add(toField);
		setCommandListener(this);
		fromField.setListener(this);
		toField.setListener(this);
	}

	/**
	 * Callback for the fetch started by onCommand. The loader is hidden first, so every outcome
	 * leaves it off screen. A null response means the request failed.
	 */
	public void onTileLoaded(int id, byte[] bytes) {
		historyLoader.hide();
		if (bytes == null) {
			UiFactory.showError("Unsuccessful request.");
			onActivate();
			return;
		}

		String res = new String(bytes); 
        // The request ID is the app state passed to fetch. State 2 (history) comes back as ID 2
        // and is parsed into app.trackPoints, and state 3 (reports) comes back as ID 3 and is
        // parsed as events.
        if (id == 2) {
            boolean ok = ResponseParser.parseTrackPoints(res, app);
            if (!ok) {
				UiFactory.showError("Vehicle history request parsing failure.");
				onActivate();
            	return;
            }
            // A successful parse can still yield zero points, and that case gets its own message.
            if (app.trackPoints.length <= 0) {
				UiFactory.showError("No history path available for this vehicle.");
				onActivate();
            	return;
            }

            // The map is zoomed and centered on the middle of the points' bounding box before the
            // route is added.
            BoundingBox box = new BoundingBox(app.trackPoints);
			app.getTrackingScreen().getTileMap().mapState.setZoom(11);
			app.getTrackingScreen().getTileMap().centerAt(box.getCenterLat(), box.getCenterLon());
			
			RouteOverlay routeOverlay = new RouteOverlay(
					app.trackPoints,
					255, IconRegistry.getIcon(3));
			// Replaces any earlier overlays with just this route, then relays out, refreshes tiles
			// and repaints before the tracking screen is shown.
			app.getTrackingScreen().getTileMap().overlays.overlays = new RouteOverlay[]{
				routeOverlay,
			};
			app.getTrackingScreen().updateLayout();
			app.getTrackingScreen().getTileMap().loader.refreshView();
			app.getTrackingScreen().getTileMap().paint();
			app.getTrackingScreen().onActivate();
        } else if (id == 3) {
            boolean ok = ResponseParser.parseEvents(res, app);
            if (!ok) {
            	UiFactory.showError("Failed to parse report for this vehicle.");
            	onActivate();
            	return;
            }
			app.getReportScreen().onActivate();
        } else {
        	UiFactory.showError("Failed to download.");
        	onActivate();
        	return;
        }
	}

	public void onCommand(final ActionEvent ev)
	{	
		if (ev.source == todayOption
			||	ev.source == yesterdayOption
			||	ev.source == datePeriodOption)
		{
			// Only Date period shows the custom range widgets; choosing Today or Yesterday hides
			// them again.
			boolean visible = (ev.source == datePeriodOption);
			fromField.setVisible(visible);
			toField.setVisible(visible);
        	fromLabel.setVisible(visible);
        	toLabel.setVisible(visible);
        	fromField.updateLayout();
        	toField.updateLayout();
        	fromLabel.updateLayout();
        	toLabel.updateLayout();
		} else if (ev.source == showButton) {

			//construct date strings
			String fromDate = "";
			String toDate = "";
			String startTime = "";
			String endTime = "";
			
			
			// Today and Yesterday use one preset for both ends, e.g. Yesterday sends fromDate and
			// toDate both as dates.get(1).
			if (todayOption.checked) 
			{
				fromDate = dates.get(0);
				toDate = dates.get(0);
			} else if (yesterdayOption.checked) 
			{
				fromDate = dates.get(1);
				toDate = dates.get(1);
			} else if (datePeriodOption.checked) 
			{
				fromDate = fromField.getText();
				toDate = toField.getText();
			}
		
			//send a request to server for get this vehicle history
			HttpRequest request = new HttpRequest(this);
			
			// The state chosen on the main menu picks the request: 2 asks for history and sets the
			// tracking screen as the loader's next screen, while 3 clears old reports and asks for
			// a report.
			if (app.getState() == 2) 
			{
				//load screen
				historyLoader.reset();
				historyLoader.setNextScreen(app.getTrackingScreen());
				
				String requestURL = "";
				// The ID comes from the device selected in the vehicle list; startTime and endTime
				// are sent empty.
				String vehicleId = app.getVehicleListScreen().getSelectedDevice().id;
				requestURL = "http://trackline.example/cell/get_info.php?vehicleId="+vehicleId+"&op=getHistory";
				requestURL += "&fromDate="+fromDate;
				requestURL += "&toDate="+toDate;
				requestURL += "&startTime="+startTime;
				requestURL += "&endTime="+endTime;
				
				request.fetch(requestURL, app.getState());
			} else if (app.getState() == 3) 
			{
				//clear previous reports
				app.getReportScreen().clearReports();
				
				historyLoader.reset();
				historyLoader.setNextScreen(app.getReportScreen());
				
				String requestURL = "";
				String deviceId = app.getVehicleListScreen().getSelectedDevice().id;
				requestURL = "http://trackline.example/cell/get_info.php?device="+deviceId+"&op=getReport";
				requestURL += "&fromDate="+fromDate;
				requestURL += "&toDate="+toDate;
				requestURL += "&startTime="+startTime;
				requestURL += "&endTime="+endTime;
				request.fetch(requestURL, app.getState());
			}

			//display load screen
			historyLoader.onActivate();
			
		} else if (ev.source == backButton) {
			app.getVehicleListScreen().onActivate();
		}
	}

	/**
	 * Rebinds the shared PeriodStrings to whichever field changed, sets this screen as its owner
	 * and lets it update.
	 */
	public void onStateChanged(Widget w) {
		if (w == fromField)
			dates.bind(fromField);
		else if (w == toField)
			dates.bind(toField);
		dates.owner = this;
		dates.update();
	}

	public void onShown(Widget w) {
		invalidateLayout();
	}
}
