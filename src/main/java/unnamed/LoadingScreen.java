/*
 * Shows a loading screen whose label grows a bar of '#' marks every 300 ms while active; hide()
 * stops the timer, and Back stops it and activates whichever screen was set with setNextScreen.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * "Loading..." with a moving progress line while a request runs; Back goes to the next screen.
 */
public final class LoadingScreen extends LayoutManager implements Theme {
	private final StringLabel progressLabel;
	private final Button backButton;
	private LayoutManager nextScreen;
	private Timer timer;
	private int progress;

	public LoadingScreen(MainApp app) {
		super("Loading...");
		setLayout(new BoxLayout(2));
		add(new StringLabel("Loading..."));
		progressLabel = new StringLabel("");
		add(progressLabel);
		backButton = new Button("Back");
		addCommand(backButton);
		defaultCommand = backButton;
		setCommandListener(this);
	}

	public void reset() {
		hide();
		progress = 0;
		progressLabel.setText("");
	}

	public void setNextScreen(LayoutManager screen) {
		nextScreen = screen;
	}

	public void onActivate() {
		super.onActivate();
		synchronized (this) {
			// Cancels any timer left from an earlier activation, so two timers never tick the bar
			// together.
			hide();
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					// From 0 the first tick gives 1 and two marks; 9 shows ten marks, then the
					// next tick wraps to 0 and one mark.
					progress = (progress + 1) % 10;
					progressLabel.setText("##########".substring(0, progress + 1));
				}
			}, 300, 300);
		}
	}

	/** Stops the progress line. */
	public synchronized void hide() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void onCommand(final ActionEvent ev) {
		// With no next screen set, Back does nothing and the timer keeps running.
		if (ev.source == backButton && nextScreen != null) {
			hide();
			nextScreen.onActivate();
		}
	}
}
