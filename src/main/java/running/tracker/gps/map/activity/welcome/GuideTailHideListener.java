/*
 * Hides the goal page's view once an animation ends, after the inner AnimationFlagListener
 * superclass has handled the end; the qualified super call binds the enclosing GuideActivity.
 */
package running.tracker.gps.map.activity.welcome;

import android.animation.Animator;
import android.view.View;

final class GuideTailHideListener extends GuideActivity.AnimationFlagListener {
	public void onAnimationEnd(Animator paramAnimator) {
		super.onAnimationEnd(paramAnimator);
		this.activity.goalPage.getView().setVisibility(View.GONE);
	}

	GuideTailHideListener(GuideActivity guideActivity) {
		guideActivity.super();
		this.activity = guideActivity;
	}

	private final GuideActivity activity;
}
