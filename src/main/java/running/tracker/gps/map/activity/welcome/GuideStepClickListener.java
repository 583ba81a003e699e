/*
 * Click handler that advances the guide by calling onNextStep, without checking the animating
 * flag.
 */
package running.tracker.gps.map.activity.welcome;

import android.view.View;

final class GuideStepClickListener implements View.OnClickListener {
	GuideStepClickListener(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	public void onClick(View paramView) {
		this.activity.onNextStep();
	}

	private final GuideActivity activity;
}
