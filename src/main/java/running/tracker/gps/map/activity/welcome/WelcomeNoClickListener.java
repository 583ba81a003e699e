/*
 * Handles the dialog's No button: it always closes the dialog, and only for page type 2 does it
 * open HeartHealthInfoActivity, passing true and the walk and running week time types read from
 * the launching intent.
 */
package running.tracker.gps.map.activity.welcome;

import android.view.View;

import running.tracker.gps.map.activity.HeartHealthInfoActivity;

final class WelcomeNoClickListener implements View.OnClickListener {
	public void onClick(View paramView) {
		this.activity.closeDialog();
		if (this.activity.pageType == 2)
			HeartHealthInfoActivity.start(this.activity, true, this.activity.walkWeekTimeType, this.activity.runningWeekTimeType);
	}

	WelcomeNoClickListener(WelcomeUserDialogActivity welcomeUserDialogActivity) {
		this.activity = welcomeUserDialogActivity;
	}

	private final WelcomeUserDialogActivity activity;
}
