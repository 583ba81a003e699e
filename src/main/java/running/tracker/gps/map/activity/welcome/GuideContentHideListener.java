/*
 * Hides the height page's view once an animation ends, after the inner AnimationFlagListener
 * superclass has handled the end itself.
 */
package running.tracker.gps.map.activity.welcome;

import android.animation.Animator;
import android.view.View;

final class GuideContentHideListener extends GuideActivity.AnimationFlagListener {
	public void onAnimationEnd(Animator paramAnimator) {
		super.onAnimationEnd(paramAnimator);
		this.activity.heightPage.getView().setVisibility(View.GONE);
	}

	GuideContentHideListener(GuideActivity guideActivity) {
		// The qualified super call supplies the enclosing GuideActivity instance that the inner
		// AnimationFlagListener superclass needs.
		guideActivity.super();
		this.activity=guideActivity;
	}

	private final GuideActivity activity;
}
