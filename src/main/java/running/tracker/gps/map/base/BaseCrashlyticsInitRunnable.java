/*
 * Runnable that BaseApp starts on its own thread; it initialises KitInitializer with the
 * application context and a new Crashlytics kit, keeping that work off the main thread.
 */
package running.tracker.gps.map.base;

import unnamed.KitInitializer;

class BaseCrashlyticsInitRunnable implements Runnable {
	BaseCrashlyticsInitRunnable(BaseApp baseApp) {
		this.app = baseApp;
	}

	public void run() {
		KitInitializer.init(this.app.getApplicationContext(),
				new com.crashlytics.android.Crashlytics());
	}

	private final BaseApp app;
}
