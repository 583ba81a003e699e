/*
 * Start button handler for the purchase screen: it logs IAP:START under welcome_page before
 * calling initPurchase, so the event is recorded whatever the purchase flow does next.
 */
package running.tracker.gps.map.activity.welcome;

import android.view.View;

import running.tracker.gps.map.utils.AnalyticsHelper;

final class GuideIapStartListener implements View.OnClickListener {
	public void onClick(View paramView) {
		AnalyticsHelper.logFirebaseEvent(this.activity, "welcome_page", "IAP:START");
		this.activity.initPurchase();
	}

	GuideIapStartListener(GuideIapActivity guideIapActivity) {
		this.activity = guideIapActivity;
	}

	private final GuideIapActivity activity;
}
