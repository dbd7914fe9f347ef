package unnamed;

import java.util.Vector;

/**
 * Screen listing the user's vehicles. What Show does depends on the app state set from the main
 * menu: 1 is real time, 2 is history and 3 is reports.
 */
public final class DeviceListScreen extends LayoutManager implements Theme {
	MainApp app;
	Button exitButton, logOutButton, showButton, backButton;
	Sprite onlineIcon, idleIcon, alarmIcon;
	Vector devices;
	boolean ready;
	
	int selectedIndex = 0;

	private Container deviceList;
	public DeviceListScreen(MainApp app) {
		super("Devices list");
		transition = Transition.create(0, true, 350);
		setLayout(new BoxLayout(2));
		this.app = app;
		this.devices = new Vector();
		this.deviceList = new Container();
		onlineIcon = IconRegistry.getIcon(2);
		idleIcon = IconRegistry.getIcon(3);
		alarmIcon = IconRegistry.getIcon(4);
		ready = false;

		backButton = new Button("Back");
		showButton = new Button("Show");
		logOutButton = new Button("Log Out");
		exitButton = new Button("Exit");
		setCommandListener(this);
		addCommand(backButton);
		defaultCommand = backButton;
		addCommand(logOutButton);
		addCommand(exitButton);
		addCommand(showButton);
	}

	/** Add a device to this list */
	public void addDevice(VehicleInfo device) {
		// devices and deviceList must stay in step, because getSelectedDevice indexes devices by
		// the list's selected index. Each device needs one choice, added in the same order.
		devices.addElement(device);
		UiFactory.createChoice(device.name, deviceList, this, this);
		// Once the list has entries, each add moves the selection back to the first one.
		if (deviceList.items.size() > 0) {
			deviceList.setSelectedIndex(0);
		}
	}

	/** Return the size of this list */
	public int getDeviceCount() {
		return deviceList.items.size();
	}

	/** Return the current Selected Device */
	public VehicleInfo getSelectedDevice() {
		// Vector.elementAt throws if the selected index is outside 0..devices.size()-1.
		return (VehicleInfo)devices.elementAt(deviceList.selectedIndex);
	}

	/** Return the device at the given index */
	public VehicleInfo getDevice(int index) {
		return (VehicleInfo)devices.elementAt(index);
	}
	
	/**
	 * Implements {@link Theme#onCommand(ActionEvent)}
	 */
	public void onCommand(final ActionEvent ev)
	{
		if (ev.source == backButton) {
			app.getMainMenuScreen().onActivate();
		} else if (ev.source == logOutButton) {
			app.refresh();
			app.getSession().form.onActivate();
		} else if (ev.source == exitButton) {
			app.refresh();
			app.getFleet().exit();
		} else {
			// Any other command acts on the state chosen in the main menu. States other than 1, 2
			// and 3 do nothing here.
			if (app.getState() == 1) {
				//real time tracking: show the status screen and keep it updated
				
				app.getTrackingScreen().setCurrentPanel(this);
				app.updater.active = true;
				// run() is a plain call, so it completes on this thread before the map zoom is
				// set.
				app.updater.run();
				
				// Set the map zoom level
				app.getTrackingScreen().getTileMap().mapState.setZoom(15);
				
		        // Start the status screen's background thread
		        app.getTrackingScreen().startThread();
		        app.getTrackingScreen().onActivate();
			} else if (app.getState() == 2) {
				//history tracking
				//show history tracking screen
				app.updater.active = false;
				
				// Set the map zoom level
				app.getTrackingScreen().getTileMap().mapState.setZoom(10);
				
				app.getHistoryRangeScreen().onActivate();
			} else if (app.getState() == 3) {
				//reports: choose the date range first
				app.updater.active = false;
					
				app.getHistoryRangeScreen().onActivate();
			}
			
		}
	}
}
