/*
 * Drives the MIDlet through Phone to check the login form and its licence screen, refused logins,
 * settings that log in by themselves at the next start, and logging out so that another user can
 * log in. Each test begins with Phone.start(true), which deletes the record store so that no saved
 * credentials apply. The expected user id and vehicle counts come from the data file that the
 * fleet server answers from: demo owns three vehicles and empty owns none.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** J1 start, J2 login, J3 licence, J4 auto login, J10 settings, J11 log out and exit. */
public class LoginTest {

	@Test
	public void startShowsTheLoginFormAndLogsIn() throws Exception {
		// With no saved settings there is no auto login, so the splash screen shows first and then
		// gives way to the login form.
		Phone.start(true);
		assertTrue(Phone.screen() instanceof SplashScreen);
		LayoutManager form = Phone.waitFor("Trackline.example");
		// The default command sits on the right soft key, where Phone.command presses it. Other
		// commands are opened from the menu with the left soft key.
		assertEquals("Exit", form.defaultCommand.label);
		assertEquals("License", ((Button) form.menuCommands().elementAt(0)).label);
		Phone.login("demo", "demo123");
		LayoutManager menu = Phone.waitFor("Trackline App");
		// The session keeps the id the server returned after "OK|" for demo.
		assertEquals("7", Phone.app().getSession().userId);
		// The main menu has four focusable entries: 0 real time, 1 history, 2 reports and 3 user
		// settings.
		assertEquals(4, menu.focusList().size());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
		Phone.start(true);
		Phone.login("demo", "");
		Phone.dismiss("Empty Field.");
		assertEquals("Trackline.example", Phone.screen().title);
		Phone.login("demo", "wrong");
		// The server answers ERROR for a wrong password. After the dialog a Loading screen
		// remains, and its Back command leads to the form.
		Phone.dismiss("Failed to login");
		Phone.waitFor("Loading...");
		Phone.command("Back");
		Phone.waitFor("Trackline.example");
	}

	@Test
	public void licenceTextReturnsToTheFormAndExitEnds() throws Exception {
		Phone.start(true);
		Phone.waitFor("Trackline.example");
		Phone.command("License");
		assertTrue(Phone.screen() instanceof LicenseScreen);
		// DOWN only scrolls the licence text; the screen stays until Login or Exit is picked.
		Phone.key(Phone.DOWN);
		Phone.command("Login");
		Phone.waitFor("Trackline.example");
		Phone.command("License");
		Phone.command("Exit");
		assertFalse(Phone.midletRunning());
	}

	@Test
	public void savedSettingsLogInByThemselvesAtTheNextStart() throws Exception {
		Phone.start(true);
		Phone.login("demo", "demo123");
		Phone.waitFor("Trackline App");
		// Entry 3 of the main menu opens the settings screen.
		Phone.press((Widget) Phone.screen().focusList().elementAt(3));
		SettingsScreen settings = (SettingsScreen) Phone.waitFor("User Settings");
		// The first three focusable items are tick boxes. Going by the records checked below, box
		// 0 saves the user id and box 2 is Auto Login.
		for (int i = 0; i < 3; i++) {
			Frame box = (Frame) settings.focusList().elementAt(i);
			assertFalse(box.checked);
			Phone.press(box);
			assertTrue(box.checked);
		}
		Phone.focus((Widget) settings.focusList().elementAt(3));
		// One RIGHT moves the delay choice to index 1, which is saved as DELAY "1" and read back
		// as 90 seconds.
		Phone.key(Phone.RIGHT);
		Phone.focus(settings.panChoice);
		Phone.key(Phone.RIGHT);
		Phone.key(Phone.RIGHT);
		Phone.command("Save");
		Phone.waitFor("Trackline App");
		RmsStore store = Phone.app().getRmsStore();
		assertEquals("demo", store.readRecord("UserID"));
		assertEquals("demo123", store.readRecord("UserPass"));
		assertEquals("TRUE", store.readRecord("AutoLogin"));
		assertEquals("1", store.readRecord("DELAY"));
		assertEquals("2", store.readRecord("PAN"));

		// start(false) keeps the record store, so the saved Auto Login skips the form and reaches
		// the main menu.
		Phone.start(false);
		Phone.waitFor("Trackline App");
		settings = Phone.app().getSettingsScreen();
		assertEquals(90, settings.getRefreshSeconds());
		assertEquals(2, settings.panChoice.getSelectedIndex());
		assertEquals("demo", Phone.app().getSession().userField.getText());

		// Unticking Save user ID clears Auto Login; an unticked credential is saved empty.
		Phone.press((Widget) Phone.screen().focusList().elementAt(3));
		Phone.waitFor("User Settings");
		// Unticking box 0 also unticks box 2, as the next assertion shows.
		Phone.press((Widget) settings.focusList().elementAt(0));
		assertFalse(((Frame) settings.focusList().elementAt(2)).checked);
		Phone.command("Save");
		assertEquals("", store.readRecord("UserID"));
		assertEquals("FALSE", store.readRecord("AutoLogin"));
		Phone.command("Select");
		Phone.waitFor("User Settings");
		Phone.command("Back");
		Phone.waitFor("Trackline App");
	}

	@Test
	public void logOutLetsAnotherUserSeeOnlyTheirVehicles() throws Exception {
		Phone.start(true);
		Phone.login("demo", "demo123");
		// devices(0) opens the list from the real time entry.
		assertEquals(3, Phone.devices(0).getDeviceCount());
		Phone.command("Log Out");
		Phone.login("empty", "empty123");
		Phone.waitFor("Trackline App");
		// Focus starts on entry 0, so FIRE opens the real time list, which is empty for this user.
		Phone.key(Phone.FIRE);
		Phone.dismiss("User doesn't have any devices");
		assertEquals(0, Phone.app().getVehicleListScreen().getDeviceCount());
		Phone.command("Back");
		Phone.waitFor("Devices list");
		// The live map of an empty list keeps its worker running.
		Phone.command("Show");
		FleetTrackingScreen map = (FleetTrackingScreen) Phone.waitFor("Fleet tracking");
		// The pause gives the worker time to end, if it were going to, before its state is
		// checked.
		Thread.sleep(1500);
		assertTrue(map.worker.isAlive());
		Phone.command("Back");
		Phone.waitFor("Devices list");
		Phone.command("Exit");
		assertFalse(Phone.midletRunning());
	}
}
