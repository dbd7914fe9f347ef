package unnamed;

import com.valvoto.tracking.ValvoToFleet;

/**
 * Holds the session, the screens and the shared state of the program.
 * States: 1 real time tracking, 2 history tracking, 3 reports, 4 settings.
 */
public final class MainApp {
	public VehicleUpdater updater;
	public boolean ready;
	public GeoCoordinate[] trackPoints;
	public int selectedIndex;

	private final ValvoToFleet fleet;
	private LoginController session;
	private RmsStore rmsStore;
	private SettingsScreen mapScreen;
	private LicenseScreen trackerScreen;
	private MainMenuScreen alarmScreen;
	private DeviceListScreen vehicleListScreen;
	private FleetTrackingScreen statusScreen;
	private HistoryRangeScreen routeScreen;
	private ReportsScreen reportScreen;
	private int state;

	public MainApp(ValvoToFleet fleet) {
		this.fleet = fleet;
	}

	/** Builds every screen; the session comes last, as the splash waits for it. */
	public void start() {
		rmsStore = new RmsStore();
		mapScreen = new SettingsScreen(this);
		trackerScreen = new LicenseScreen(this);
		buildUserScreens();
		session = new LoginController(this);
	}

	/** Stops the updates and builds the per-user screens afresh for the next login. */
	public void refresh() {
		updater.stop();
		buildUserScreens();
	}

	private void buildUserScreens() {
		updater = new VehicleUpdater(this);
		trackPoints = null;
		state = 0;
		alarmScreen = new MainMenuScreen(this);
		vehicleListScreen = new DeviceListScreen(this);
		statusScreen = new FleetTrackingScreen(this);
		routeScreen = new HistoryRangeScreen(this);
		reportScreen = new ReportsScreen(this);
	}

	public ValvoToFleet getFleet() {
		return fleet;
	}

	public LoginController getSession() {
		return session;
	}

	public RmsStore getRmsStore() {
		return rmsStore;
	}

	public SettingsScreen getMapScreen() {
		return mapScreen;
	}

	public LicenseScreen getTrackerScreen() {
		return trackerScreen;
	}

	public MainMenuScreen getAlarmScreen() {
		return alarmScreen;
	}

	public DeviceListScreen getVehicleListScreen() {
		return vehicleListScreen;
	}

	public FleetTrackingScreen getStatusScreen() {
		return statusScreen;
	}

	public HistoryRangeScreen getRouteScreen() {
		return routeScreen;
	}

	public ReportsScreen getReportScreen() {
		return reportScreen;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
