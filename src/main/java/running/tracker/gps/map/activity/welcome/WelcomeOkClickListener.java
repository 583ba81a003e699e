/*
 * Handles the dialog's Ok button: for page type 1 it logs welcomeDialog_ok under welcome_page,
 * then it closes the dialog, and for page type 2 it opens GoalProgressActivity afterwards; any
 * other type only closes.
 */
package running.tracker.gps.map.activity.welcome;

import android.view.View;

import running.tracker.gps.map.activity.GoalProgressActivity;

import running.tracker.gps.map.utils.AnalyticsHelper;

final class WelcomeOkClickListener implements View.OnClickListener {
	public void onClick(View paramView) {
		if (this.activity.pageType == 1) {
			String str = "welcome_page";
			AnalyticsHelper.logFirebaseEvent(this.activity, str, "welcomeDialog_ok");
		}
		this.activity.closeDialog();
		if (this.activity.pageType == 2)
			GoalProgressActivity.start(this.activity);
	}

	WelcomeOkClickListener(WelcomeUserDialogActivity welcomeUserDialogActivity) {
		this.activity = welcomeUserDialogActivity;
	}

	private final WelcomeUserDialogActivity activity;
}
