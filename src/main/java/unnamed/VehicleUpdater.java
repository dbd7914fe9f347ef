/*
 * Requests the vehicle list for the session's user; on each answer, while active is set, it parses
 * the list into the device screen and schedules a one-shot timer to request again after the
 * settings' refresh period. stop clears active and cancels a pending timer.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fetches the user's vehicle list again and, while active, again after the refresh period.
 */
public final class VehicleUpdater implements Runnable, TileLoadCallback {
	public boolean active;
	private final MainApp app;
	private Timer timer;

	public VehicleUpdater(MainApp app) {
		this.app = app;
	}

	public void run() {
		String requestURL = "http://trackline.example/cell/get_info.php?op=getVehicleList&userId="+app.getSession().userId;
		new HttpRequest(this).fetch(requestURL, 2);
	}

	public void onTileLoaded(int id, byte[] response) {
		synchronized (this) {
			if (active) {
				// A failed request is skipped but still reschedules.
				if (response != null) {
					ResponseParser.parseVehicleList(new String(response), app);
				}
				timer = new Timer();
				final Timer own = timer;
				timer.schedule(new TimerTask() {
					public void run() {
						// Each timer cancels itself on firing so its thread ends.
						own.cancel();
						VehicleUpdater.this.run();
					}
				}, app.getSettingsScreen().getRefreshSeconds() * 1000L);
			}
		}
	}

	public synchronized void stop() {
		active = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
