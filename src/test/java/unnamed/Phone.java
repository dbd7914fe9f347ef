package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fleetserver.FleetServer;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.rms.RecordStore;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs the MIDlet in-process under MicroEmulator's headless set-up, with the fleet server
 * stand-in on an ephemeral loopback port as the HTTP proxy, and drives it through the
 * toolkit's key and pointer dispatch.
 */
final class Phone {
	/**
	 * Key codes as the default device sends them.
	 */
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	static FleetServer server;
	private static Common emulator;

	/** A fresh start of the MIDlet; the record store is kept unless clean. */
	static synchronized void start(boolean clean) throws Exception {
		// The server and the emulator are made once for the JVM and shared by every test.
		if (server == null) {
			server = FleetServer.start(0, "stubs/fleetserver/sample-data.txt");
			// All of the MIDlet's HTTP requests go through this proxy, whatever host their URL
			// names.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
			emulator = new Common(new Context());
			// With "--rms memory" the records last only as long as this JVM, which start(false)
			// relies on.
			emulator.initParams(new ArrayList<>(Arrays.asList("--usesystemclassloader", "--rms", "memory",
					"com.valvoto.tracking.ValvoToFleet")), new DeviceEntry("Default device", null,
					"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
		}
		if (clean) {
			try {
				// Deleting a store that does not exist throws; that is ignored.
				RecordStore.deleteRecordStore(RecordStoreHelper.STORE_NAME);
			} catch (Exception e) { }
		}
		AppRuntime old = AppRuntime.getInstance();
		emulator.initMIDlet(true);
		long end = System.currentTimeMillis() + 10000;
		// Waits for a new AppRuntime with a screen, so the previous run's screen is never taken
		// for this one.
		while (AppRuntime.getInstance() == old || screen() == null) {
			if (System.currentTimeMillis() > end) fail("the MIDlet did not start");
			Thread.sleep(50);
		}
	}

	/** A new server, so that the vehicle that moves live starts moving now. */
	static void restartServer() throws Exception {
		server.stop();
		server = FleetServer.start(0, "stubs/fleetserver/sample-data.txt");
		// The new server has a new port, so the proxy port must follow it.
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	/** Waits up to the given seconds for the condition. */
	static boolean within(int seconds, java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			// Returns false instead of failing; callers assert the result.
			if (System.currentTimeMillis() > end) return false;
			Thread.sleep(100);
		}
		return true;
	}

	static MainApp app() {
		return com.valvoto.tracking.ValvoToFleet.getApp((com.valvoto.tracking.ValvoToFleet) MIDletBridge.getCurrentMIDlet());
	}

	static boolean midletRunning() {
		return MIDletBridge.getCurrentMIDlet() instanceof com.valvoto.tracking.ValvoToFleet;
	}

	static LayoutManager screen() {
		return AppRuntime.getInstance().current;
	}

	/** Waits until the toolkit's event thread has handled everything queued before. */
	static void idle() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The task runs only after every event queued before it. The wait is capped at 10 s, and a
		// timeout is not reported.
		AppRuntime.getInstance().addTask(done::countDown);
		done.await(10, TimeUnit.SECONDS);
	}

	/** Waits until the form with this title is shown (no dialog over it). */
	static LayoutManager waitFor(String title) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		// Also keeps waiting while a dialog covers the form.
		while (!title.equals(screen().title) || alert() != null) {
			if (System.currentTimeMillis() > end) {
				fail("expected " + title + ", shown: " + screen().title + " " + alert());
			}
			Thread.sleep(50);
		}
		idle();
		return screen();
	}

	/** The text of the open modal dialog, or null. */
	static String alert() {
		LayoutManager s = screen();
		if (!(s instanceof AlertDialog) || !((AlertDialog) s).open) return null;
		// The dialog's text is the first child of its root.
		return ((TextArea) s.root.kids.elementAt(0)).text;
	}

	/** Waits for a dialog with this text and dismisses it with OK. */
	static void dismiss(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (alert() == null && System.currentTimeMillis() < end) Thread.sleep(50);
		assertEquals(text, alert());
		key(RIGHT_SOFT);
	}

	static void key(int code) throws InterruptedException {
		AppRuntime.getInstance().canvas.keyPressed(code);
		AppRuntime.getInstance().canvas.keyReleased(code);
		idle();
	}

	static void type(String text) throws InterruptedException {
		for (int i = 0; i < text.length(); i++) key(text.charAt(i));
	}

	/** Picks a command: the default one with the right soft key, the others from the menu. */
	static void command(String label) throws InterruptedException {
		LayoutManager form = screen();
		if (form.defaultCommand != null && form.defaultCommand.label.equals(label)) {
			key(RIGHT_SOFT);
			return;
		}
		Vector others = form.menuCommands();
		for (int i = 0; i < others.size(); i++) {
			if (((Button) others.elementAt(i)).label.equals(label)) {
				key(LEFT_SOFT);
				// The menu opens with its first entry focused, so i DOWNs reach entry i.
				for (int j = 0; j < i; j++) key(DOWN);
				key(FIRE);
				return;
			}
		}
		fail("no command " + label + " on " + form.title);
	}

	/** Moves the focus down to the widget and presses it with FIRE. */
	static void press(Widget w) throws InterruptedException {
		focus(w);
		key(FIRE);
	}

	static void focus(Widget w) throws InterruptedException {
		// Only DOWN is sent, at most 30 times; if the widget is never focused, the assertion
		// fails.
		for (int i = 0; i < 30 && screen().focus != w; i++) key(DOWN);
		assertEquals(w, screen().focus);
	}

	/** Logs in from the login form and waits for the main menu. */
	static void login(String user, String password) throws InterruptedException {
		waitFor("Trackline.example");
		LoginController session = app().getSession();
		focus(session.userField);
		while (session.userField.getText().length() > 0) key(-8);
		type(user);
		focus(session.passwordInput);
		while (session.passwordInput.getText().length() > 0) key(-8);
		type(password);
		press(session.loginButton);
	}

	/** Opens the device list from a menu entry (0 real time, 1 history, 2 reports). */
	static DeviceListScreen devices(int entry) throws InterruptedException {
		waitFor("Trackline App");
		// Up to four DOWNs, one round of the menu, reach the entry.
		for (int i = 0; i < 4 && ((Frame) screen().focusList().elementAt(entry)) != screen().focus; i++) key(DOWN);
		key(FIRE);
		return (DeviceListScreen) waitFor("Devices list");
	}

	private static final class Context implements EmulatorContext {
		private final DisplayComponent display = new NoUiDisplayComponent();
		private final InputMethod input = new J2SEInputMethod();
		private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
		private final FontManager fonts = new J2SEFontManager();

		public DisplayComponent getDisplayComponent() { return display; }
		public InputMethod getDeviceInputMethod() { return input; }
		public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
		public FontManager getDeviceFontManager() { return fonts; }
		/**
		 * Resources are looked up through the running MIDlet's class.
		 */
		public InputStream getResourceAsStream(String name) { return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name); }
		public boolean platformRequest(String url) { return false; }
	}
}
