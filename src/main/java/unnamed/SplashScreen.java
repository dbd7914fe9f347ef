/*
 * Shows a splash page, then builds the login UI three seconds after construction. The constructor
 * schedules a SplashTask, which calls loadApplication on the timer thread. That method starts the
 * app, waits for its LoginController and fills in the controller's form, fields, buttons and
 * loader. It then either logs in at once from stored settings or shows the form. paint also
 * records which layout variant suits the screen size.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;

public final class SplashScreen extends LayoutManager {
	private Timer timer;
	private MainApp app;
	private boolean started;

	public SplashScreen(MainApp app)
	{
		timer = new Timer();
		started = false;
		this.app = app;
		setTitleVisible(false);
		onActivate();
		updateLayout();
		timer.schedule(new SplashTask(this), 3000);
	}

	/**
	 * Draws the splash text and logo and picks the layout variant
	 * that fits the screen size.
	 */
	public void paint(final Graphics g)
	{
		StyleManager.getInstance().getDefaultStyle().paint(g, this);
		Color font = Color.of(0, 1, 0);
		int lineHeight = font.getHeight() + 5;

		// Draw text over image
		String line = "Trackline.example"; int len = font.stringWidth(line);
		g.setColor(0xaaffaa);
		g.setFont(font);
		// Each line is centered at half the width minus half its own pixel width, positioned
		// around a third of the height.
		g.drawString(line, getWidth()/2 - len/2, getHeight()/3 - lineHeight * 2);
		g.setColor(0xff6666);
		g.setFont(font = Color.of(0, 2, 0));
		line = "GPS monitorging and";     len = font.stringWidth(line);
		g.drawString(line, getWidth()/2 - len/2, getHeight()/3 - lineHeight/2);
		line = "tracking solutions";      len = font.stringWidth(line);
		g.drawString(line, getWidth()/2 - len/2, getHeight()/3 + lineHeight/2);
		try {
			// If the logo fails to load, the exception is swallowed before layoutVariant is set,
			// so it keeps its earlier value.
			Sprite logo = Sprite.load("/resources/mgps.gif");
			// Both sides must be at least 320 pixels for variant 0; e.g. a 240x320 screen gets
			// variant 1 and the default style is reapplied.
			if (getWidth() >= 320 && getHeight() >= 320)
			{
				app.layoutVariant = 0;
			}
			else
			{
				app.layoutVariant = 1;
				StyleManager.getInstance().getDefaultStyle().apply();
			}
			g.drawImage(logo,
				getWidth()/2 - logo.getWidth()/2,
				getHeight()/3 + (lineHeight/2)*3 + 40);
		} catch (IOException e) { }
	}

	static void loadApplication(final SplashScreen splash)
	{
		if (splash.started == false) {
			//stop timer
			splash.timer.cancel();
			//load main application
			splash.app.start();
			// Polls every 20 ms until the app has created its LoginController, blocking the timer
			// thread until then.
			while (splash.app.getSession() == null) {
				try {
					Thread.sleep(20);//wait for load...
				} catch (InterruptedException e) {}
			}
			
			LoginController controller = splash.app.getSession();
			// The controller's UI is built here, so these assignments must come before the login()
			// call below.
			controller.loader = new LoadingScreen(controller.app);
			
	        controller.exitCommand = new Button("Exit");
	        controller.licenseCommand = new Button("License");
	        controller.form = new LayoutManager("Trackline.example");
	        controller.form.setLayout(new BoxLayout(2));
	        controller.form.addCommand(controller.licenseCommand);
	        controller.form.addCommand(controller.exitCommand);
	        controller.form.defaultCommand = controller.exitCommand;
	        
	        controller.userField = new TextField("");
			controller.userField.setConstraints(0);
	        controller.userField.setDefaultText("abc");
	        
	        controller.passwordInput = new TextField("");
	        controller.passwordInput.setConstraints(65536);
	        controller.form.add(UiFactory.createLabelPanel("User name: ", controller.userField, controller.form.getWidth()/2));
	        controller.form.add(UiFactory.createLabelPanel("Password: ", controller.passwordInput, controller.form.getWidth()/2));
	        
	        controller.loginButton = new Item(" Login ");
	        controller.loginButton.setLayout(4);
	
	        FormPanel loginPanel = new FormPanel(new FlowLayout());
	        loginPanel.add(controller.loginButton);
	        controller.form.add(loginPanel);
	
	        controller.loginButton.setCommandListener(controller);
	        controller.form.setCommandListener(controller);
	        
	    	if (RecordStoreHelper.isRecordStoreAvailable()) {
		        //read auto login setting
		        String autoLoginValue = controller.readSetting("AutoLogin");
		        String password = controller.readSetting("UserPass");
		        String account = controller.readSetting("UserID");
		        boolean hasAccount = false, hasPassword = false;
		        boolean autoLogin = false;
		        if (account != null && account.length() > 0) {
		        	controller.userField.setText(account);
		        	hasAccount = true;
		        }
		        if (password != null && password.length() > 0) {
		        	controller.passwordInput.setText(password);
		        	hasPassword = true;		        	
		        }
		        // Auto-login happens only when the stored AutoLogin value equals TRUE, ignoring
		        // case. login() then uses whatever account and password were just copied into the
		        // fields.
		        if (autoLoginValue != null 
		        		&& autoLoginValue.equalsIgnoreCase("TRUE")) 
		        {
		        	autoLogin = true;
		        	//log in to the server right away
		        	controller.login();
		        } else {
		        	//start a form to show
		        	controller.form.onActivate();
		        }
	    		String delay = controller.readSetting("DELAY");
	    		String pan = controller.readSetting("PAN");
	    		// The settings screen receives the flags found above plus the stored delay and pan
	    		// strings; autoLogin is true only on the TRUE branch.
	    		controller.app.getSettingsScreen().restoreSettings(autoLogin, hasAccount, hasPassword, delay, pan);
	    	} else {
	        	controller.form.onActivate();
	    	}
	        
	        controller.screenSize = splash.getHeight();
	        controller.screenSize = splash.getWidth();
		}
	}
}
