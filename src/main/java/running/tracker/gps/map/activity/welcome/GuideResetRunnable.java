/*
 * Runnable that clears GuideActivity.exitPending when run and does nothing else.
 */
package running.tracker.gps.map.activity.welcome;

final class GuideResetRunnable implements Runnable {
	public void run() {
		this.activity.exitPending = false;
	}

	GuideResetRunnable(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	private final GuideActivity activity;
}
