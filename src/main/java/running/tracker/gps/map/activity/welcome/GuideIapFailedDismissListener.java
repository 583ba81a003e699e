/*
 * Click handler for the failed-purchase screen that sends the user back through
 * GuideIapFailedActivity.returnToMain.
 */
package running.tracker.gps.map.activity.welcome;

import android.view.View;

final class GuideIapFailedDismissListener implements View.OnClickListener{
	public void onClick(View paramView) {
		this.activity.returnToMain();
	}

	GuideIapFailedDismissListener(GuideIapFailedActivity guideIapFailedActivity) {
		this.activity = guideIapFailedActivity;
	}

	private final GuideIapFailedActivity activity;
}
