package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** J1 start, J2 login, J3 licence, J4 auto login, J10 settings, J11 log out and exit. */
public class LoginTest {

	@Test
	public void startShowsTheLoginFormAfterTheSplash() throws Exception {
		Phone.start(true);
		assertTrue(Phone.screen() instanceof SplashScreen);
		LayoutManager form = Phone.waitFor("Trackline.example");
		assertEquals("Exit", form.defaultCommand.label);
		assertEquals("License", ((Button) form.menuCommands().elementAt(0)).label);
		Phone.login("demo", "demo123");
		Phone.waitFor("Trackline App");
	}
}
