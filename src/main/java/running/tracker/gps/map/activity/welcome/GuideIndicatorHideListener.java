/*
 * Animator listener that sets GuideActivity's back button to GONE once the animation ends, so the
 * button takes no layout space and gets no taps afterwards.
 */
package running.tracker.gps.map.activity.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class GuideIndicatorHideListener extends AnimatorListenerAdapter {
	public void onAnimationEnd(Animator paramAnimator) {
		super.onAnimationEnd(paramAnimator);
		this.activity.backButton.setVisibility(View.GONE);
	}

	GuideIndicatorHideListener(GuideActivity guideActivity) {
		this.activity=guideActivity;
	}

	private final GuideActivity activity;
}
