/*
 * Checker that BaseApp hands to the analytics library; a() returns the negation of the ad-library
 * call for the app, the same value BaseApp computes as isEnable.
 */
package running.tracker.gps.map.base;

import android.content.Context;

class BaseAdEnabledChecker implements com.obrobex.firebase_analytics.b.a {
	BaseAdEnabledChecker(BaseApp baseApp) {
		this.app = baseApp;
	}

	@Override
	public boolean a() {
		return !com.obrobex.baseadlib.d.a((Context) this.app);
	}

	private final BaseApp app;
}
