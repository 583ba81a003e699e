/*
 * Skip button handler for the purchase screen: it logs IAP:SKIP under welcome_page, then leaves
 * through handleBack(false), the counterpart of the success callback's handleBack(true).
 */
package running.tracker.gps.map.activity.welcome;

import android.view.View;

import running.tracker.gps.map.utils.AnalyticsHelper;

final class GuideIapSkipListener implements View.OnClickListener {
	public void onClick(View paramView) {
		AnalyticsHelper.logFirebaseEvent(this.activity, "welcome_page", "IAP:SKIP");
		this.activity.handleBack(false);
	}

	GuideIapSkipListener(GuideIapActivity guideIapActivity) {
		this.activity = guideIapActivity;
	}

	private final GuideIapActivity activity;
}
