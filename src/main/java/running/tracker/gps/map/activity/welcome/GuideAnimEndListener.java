/*
 * Advances the guide when an animation finishes: used as an animator listener, it runs the base
 * listener's end handling and then calls GuideActivity.onNextStep.
 */
package running.tracker.gps.map.activity.welcome;

import android.animation.Animator;

import unnamed.AnimationHelper;

final class GuideAnimEndListener extends AnimationHelper.SimpleAnimatorListener {
	GuideAnimEndListener(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	public void onAnimationEnd(Animator paramAnimator) {
		super.onAnimationEnd(paramAnimator);
		this.activity.onNextStep();
	}

	private final GuideActivity activity;
}
