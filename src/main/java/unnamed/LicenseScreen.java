/*
 * Dialog showing a fixed, scrollable license text with Login and Exit commands. Login opens
 * whatever screen was passed to setNextScreen, and Exit ends the app through app.getFleet().
 */
package unnamed;

public final class LicenseScreen extends AlertDialog implements Theme {
	MainApp app;
	LayoutManager nextScreen;
	private Button exitCommand, loginCommand;
	private TextArea licenseText;
	public LicenseScreen(MainApp app) {
		super();
		transition = Transition.create(1, true, 350);
		this.app = app;
		licenseText = new TextArea();
		licenseText.setWrap(true);
		licenseText.setEditable(false);
		// Read-only, but focusable and scrollable, so the long text can be paged through.
		licenseText.scrollVisible = true;
		licenseText.setFocusable(true);
		setTitleVisible(false);
		licenseText.scrollable = true;
		setLayout(new BorderLayout());
		add("Center", licenseText);
		setCommandListener(this);
		exitCommand = new Button("Exit");
		loginCommand = new Button("Login");
		addCommand(exitCommand);
		addCommand(loginCommand);
		// Login is the default command, so the default action leads on to the next screen.
		defaultCommand = loginCommand;
		licenseText.setText(
		"This is the license for the TracklineApp product available for Android, BlackBerry and Symbian phones."+"\n"+
		"TracklineApp Software product under this License is provided free of charge. This Software is EXPERIMENTAL Trackline will not provide any form of guarantee."+"\n"+
		"Even though a license fee is not paid for the use of TracklineApp, the conditions below must be accomplished: "+"\n"+
		"1. The TracklineApp product may be installed and used by the Licensee for any legal purpose."+"\n"+
		"2. You may not sell or gain privileges from any further use of TracklineApp product."+"\n"+
		"2. You may not install this software on other phone or any device without the owner permission."+"\n"+
		"\n"+
		"Important!"+"\n"+
		"You are not required to support the Trackline projects.  We're just kindly asking you to do so."+"\n"+
		"There are lots of ways how you can support and encourage further development of the Trackline software."+"\n"+
		"Possible options include:"+"\n"+
		"- Advertisement. Tell people that you are using our software"+"\n"+
		"- Inform us if you have found any bugs in the software"+"\n"+
		"- Directly funding the development of certain new features"+"\n"+
		"- Donations of hardware, hosting, bandwidth, traffic"+"\n"+
		"- Any other help you can provide"+"\n"+
		"\n"+
		"Contact: "+"\n"+
		"office@trackline.example");
	}
	
	/**
	 * LoginController sets this to the login form just before activating the dialog.
	 */
	public void setNextScreen(LayoutManager screen)
	{	
		this.nextScreen = screen;
	}
	
	/**
	 * Activation here only sets the dialog's bounds; it does not call the inherited onActivate.
	 */
	public void onActivate()
	{
		setBounds(20, 20, 15, 15, false, false);
	}
	
	public void onCommand(final ActionEvent ev)
	{	
		if (ev.source == loginCommand) {
			// nextScreen stays null until setNextScreen has run, so this branch depends on that
			// earlier call.
			nextScreen.onActivate();
		} else if (ev.source == exitCommand) {
			app.getFleet().exit();
		}
	}
}
