/*
 * Click handler on the failed-purchase screen that calls returnToMain, the same action the dismiss
 * handler takes.
 */
package running.tracker.gps.map.activity.welcome;

import android.view.View;

final class GuideIapFailedRetryListener implements View.OnClickListener {
	public void onClick(View paramView) {
		this.activity.returnToMain();
	}

	GuideIapFailedRetryListener(GuideIapFailedActivity guideIapFailedActivity) {
		this.activity = guideIapFailedActivity;
	}

	private final GuideIapFailedActivity activity;
}
