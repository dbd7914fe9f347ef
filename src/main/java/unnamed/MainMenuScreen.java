package unnamed;

/**
 * Main menu. The chosen item sets the app state that later screens read, then the vehicle list is
 * shown. The list is fetched from the server until one fetch succeeds.
 */
public final class MainMenuScreen extends LayoutManager implements TileLoadCallback, Theme {
	private Button exitButton, selectButton, logOutButton;
	private MainApp app;
	private Container menuList = new Container();
	private LoadingScreen loader;
	/**
	 * Set only after a successful fetch that returned at least one vehicle. Later selections reuse
	 * the list.
	 */
	private boolean loaded = false;
	
	public MainMenuScreen(MainApp mainApp) {
		super("Trackline App");
		setLayout(new BoxLayout(2));

		loader = new LoadingScreen(mainApp);
		transition = Transition.create(0, true, 350);
		
		this.app = mainApp;
		selectButton = new Button("Select");
		logOutButton = new Button("Log Out");
		defaultCommand = logOutButton;
		exitButton = new Button("Exit");
		addCommand(exitButton);
		addCommand(logOutButton);
		addCommand(selectButton);
		setCommandListener(this);
		// The order matters: indices 0..3 map to states 1..4 in onCommand.
		String[] menu = new String[] {"Real time tracking", "History tracking", "Reports", "Settings"};
		for (int i = 0; i < menu.length; i++) {
			UiFactory.createChoice(menu[i], menuList, this, this);
		}
		menuList.setSelectedIndex(0);
	}
	
	/**
	 * Implements {@link TileLoadCallback#onTileLoaded(int, byte[])} to get
	 * the response data as a 'byte' array with an associated request ID. 
	 * 
	 * @param id        Internal request ID
	 * @param response  Response, or null if an error occurred
	 */
	public void onTileLoaded(int id, byte[] response)
	{
		if (response == null) {
			UiFactory.showError("Failed to download.");
			return;
		}
        boolean ok = false;
		// ID 2 is the vehicle list request sent from onCommand.
		if (id == 2) {
            String res = new String(response);
            ok = ResponseParser.parseVehicleList(res, app);
            if (ok) {
                // Check atleast one vehicle is returned
                if (app.getVehicleListScreen().getDeviceCount() == 0) {
					UiFactory.showError("User doesn't have any devices");
					return;                	
                }
				// Show appropriate screen
				app.getVehicleListScreen().onActivate();
				loaded = true;
            }
            return;
		}
		UiFactory.showError("No response from server");
	}
	
	/**
	 * Implements {@link Theme#onCommand(ActionEvent)}
	 */
	public void onCommand(final ActionEvent ev)
	{
		if (ev.source == exitButton) {
			app.refresh();
			app.getFleet().exit();
        } else if (ev.source == logOutButton) {
			app.refresh();
			app.getSession().form.onActivate();
		} else {
			int index = menuList.selectedIndex;

			if (index == 0) {
				//set to real time status
				app.setState(1);
			} else if (index == 1) {
				//set to history status
				app.setState(2);	
			} else if (index == 2) {
				//set to reports status
				app.setState(3);
			} else if (index == 3) {
				// Settings does not need the vehicle list, so it returns before any fetch.
				app.setState(4);

				app.getSettingsScreen().onActivate();
				return;
			}

			// Until a fetch succeeds, every selection sends a new request and shows the loader,
			// with the vehicle list as the loader's next screen.
			if (loaded == false) {
				//send a request to server for get vehicle list
				String userId = app.getSession().userId;
				
				if (loaded == false) {
					String requestURL = "http://trackline.example/cell/get_info.php?op=getVehicleList&userId="+userId;
					HttpRequest request = new HttpRequest(this);
					request.fetch(requestURL, 2);
				}
				
				loader.reset();
				loader.setNextScreen(app.getVehicleListScreen());
				loader.onActivate();
			} else {
				// Show appropriate screen
				app.getVehicleListScreen().onActivate();
			}
		}
	}
}
