/*
 * Timer task whose run passes its splash screen to SplashScreen.loadApplication.
 */
package unnamed;

import java.util.TimerTask;

final class SplashTask extends TimerTask {
	private final SplashScreen splash;
	
	SplashTask(final SplashScreen splash) {
		this.splash = splash;
	}
	
	public void run() {
		SplashScreen.loadApplication(this.splash);
	}
}
