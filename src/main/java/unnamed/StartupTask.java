package unnamed;

import com.valvoto.tracking.ValvoToFleet;

/** Shows the splash screen on the toolkit's event thread. */
public final class StartupTask implements Runnable {
	private final ValvoToFleet midlet;

	public StartupTask(ValvoToFleet midlet) {
		this.midlet = midlet;
	}

	public void run() {
		// The splash screen is created here; no reference to it is kept.
		new SplashScreen(ValvoToFleet.getApp(midlet));
	}
}
