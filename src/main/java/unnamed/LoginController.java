/*
 * Sends the login request built from the user and password fields and shows a loading screen while
 * waiting. A parsed session ID opens the main menu. The form, fields, buttons and loader are not
 * created here; SplashScreen.loadApplication fills them in, so login and onCommand work only after
 * that. readSetting reads the stored values used for auto-login.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class LoginController implements TileLoadCallback, Theme {
	MainApp app;
	Item loginButton;
    TextField userField, passwordInput;
    Button exitCommand;
    Button licenseCommand;
    LayoutManager form;
    int screenSize;
    public String userId;
    LoadingScreen loader;

    public LoginController(MainApp app) {
    	this.app = app;
    }
    
    /**
     * Returns null when no record store is available; otherwise returns the store's value for the
     * key.
     */
    String readSetting(String setting)
    {
    	String value = null;
    	if (RecordStoreHelper.isRecordStoreAvailable()) {
    		RmsStore store = app.getRmsStore();
    		value = store.readRecord(setting);
    	}
        return value;
    }
    
    void login()
    {
        String userName = userField.getText();
        String pass = passwordInput.getText();
        
        // Both values are percent-encoded so characters such as & or = stay inside their
        // parameter. ID 1 is what onTileLoaded checks for.
        String requestURL = "http://trackline.example/cell/get_info.php?op=login&user="+encode(userName)+"&password="+encode(pass);
        HttpRequest request = new HttpRequest(this);
        request.fetch(requestURL, 1);
        
        loader.reset();
        loader.setNextScreen(form);
        loader.onActivate();
    }
    
    /** Percent-encodes a value for use in a URL query. */
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if UTF-8 is unsupported.
            bytes = value.getBytes();
        }
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff maps the signed byte to 0..255, so c >> 4 and c & 0xf index the
            // hex digits; e.g. a space (0x20) becomes %20 and é (UTF-8 C3 A9) becomes %C3%A9.
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                out.append((char) c);
            } else {
                out.append('%');
                out.append("0123456789ABCDEF".charAt(c >> 4));
                out.append("0123456789ABCDEF".charAt(c & 0xf));
            }
        }
        return out.toString();
    }
    
    /**
     * Implements {@link TileLoadCallback#onTileLoaded(int, byte[])} to get
     * the response data as a 'byte' array with an associated request ID. 
     * 
     * @param id        Internal request ID
     * @param response  Response, or null if an error occurred
     */
    public void onTileLoaded(int id, byte[] response) {
    	if (response == null) {
    		UiFactory.showError("Failed to login");
    		return;
    	}
    	String res = new String(response);
        // Non-null responses with any ID other than 1 are ignored without a message.
        if (id == 1) {
            boolean ok = ResponseParser.parseSessionId(res, app);
            if (ok) {
            	app.getMainMenuScreen().onActivate();
            } else {
        		UiFactory.showError("Failed to login");
            }
        }
    }

    /**
     * Implements {@link Theme#onCommand(ActionEvent)}
     */
    public void onCommand(final ActionEvent ev)
    {
    	if (ev.source == loginButton)
    	{
			String userName = userField.getText();
			String password = passwordInput.getText();
    		// A blank user name or password is rejected before any request is sent.
    		if (userName == null
    			|| userName.length() <= 0
    			|| password == null
    			|| password.length() <= 0)
    		{
    			UiFactory.showError("Empty Field.");
    			return;
    		}
			login();
    	} else if (ev.source == licenseCommand) {
    		app.getLicenseScreen().setNextScreen(form);
    		app.getLicenseScreen().onActivate();
    	} else if (ev.source == exitCommand) {
    		app.refresh();
    		app.getFleet().exit();
    	}
    }
}
