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
	public int layoutVariant;

	private final ValvoToFleet fleet;
	private LoginController session;
	private RmsStore rmsStore;
	private SettingsScreen settingsScreen;
	private LicenseScreen licenseScreen;
	private MainMenuScreen mainMenuScreen;
	private DeviceListScreen vehicleListScreen;
	private FleetTrackingScreen trackingScreen;
	private HistoryRangeScreen historyRangeScreen;
	private ReportsScreen reportScreen;
	/**
	 * Starts at 0, before any of the states listed above. buildUserScreens sets it back to 0.
	 */
	private int state;

	public MainApp(ValvoToFleet fleet) {
		this.fleet = fleet;
	}

	/** Builds every screen; the session comes last, as the splash waits for it. */
	public void start() {
		rmsStore = new RmsStore();
		settingsScreen = new SettingsScreen(this);
		licenseScreen = new LicenseScreen(this);
		buildUserScreens();
		session = new LoginController(this);
	}

	/** Stops the updates and builds the per-user screens afresh for the next login. */
	public void refresh() {
		// updater is created in start(), so refresh works only after start. Stopping it cancels
		// its timer before the old updater is replaced.
		updater.stop();
		buildUserScreens();
	}

	private void buildUserScreens() {
		// The new updater starts inactive. Track points and state are cleared, so nothing from the
		// previous user's history or screen choice remains.
		updater = new VehicleUpdater(this);
		trackPoints = null;
		state = 0;
		mainMenuScreen = new MainMenuScreen(this);
		vehicleListScreen = new DeviceListScreen(this);
		trackingScreen = new FleetTrackingScreen(this);
		historyRangeScreen = new HistoryRangeScreen(this);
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

	public SettingsScreen getSettingsScreen() {
		return settingsScreen;
	}

	public LicenseScreen getLicenseScreen() {
		return licenseScreen;
	}

	public MainMenuScreen getMainMenuScreen() {
		return mainMenuScreen;
	}

	public DeviceListScreen getVehicleListScreen() {
		return vehicleListScreen;
	}

	public FleetTrackingScreen getTrackingScreen() {
		return trackingScreen;
	}

	public HistoryRangeScreen getHistoryRangeScreen() {
		return historyRangeScreen;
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
