/*
 * Steps the guide back through onBackStep on click, but ignores clicks made while the activity's
 * animating flag is true.
 */
package running.tracker.gps.map.activity.welcome;

import android.view.View;

final class GuideGuardedClickListener implements View.OnClickListener {
	public void onClick(View paramView) {
		if (!this.activity.animating) {
			this.activity.onBackStep();
		}
	}

	GuideGuardedClickListener(GuideActivity guideActivity) {
		this.activity=guideActivity;
	}

	private final GuideActivity activity;
}
