/*
 * Animator listener that sets the weight page's view to GONE when the animation ends; unlike the
 * content and tail hide listeners, it extends the plain AnimatorListenerAdapter.
 */
package running.tracker.gps.map.activity.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class GuideRemoveHideListener extends AnimatorListenerAdapter {
	public void onAnimationEnd(Animator paramAnimator) {
		super.onAnimationEnd(paramAnimator);
		this.activity.weightPage.getView().setVisibility(View.GONE);
	}

	GuideRemoveHideListener(GuideActivity guideActivity) {
		this.activity=guideActivity;
	}
	private final GuideActivity activity;
}
