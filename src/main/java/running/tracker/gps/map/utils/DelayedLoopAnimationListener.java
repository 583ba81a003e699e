/*
 * Restarts an animation on its view each time it ends, after a one-second start delay. The loop
 * continues while the view is visible and still holds that animation.
 */
package running.tracker.gps.map.utils;

import android.view.View;
import android.view.animation.Animation;

final class DelayedLoopAnimationListener implements Animation.AnimationListener {
    final Animation animation;
    final View view;

    DelayedLoopAnimationListener(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.view.getVisibility() != View.VISIBLE)
            return;

        Animation currentAnimation = this.view.getAnimation();
        // If another animation has replaced this one on the view, the loop stops.
        if (currentAnimation != animation)
            return;

        this.animation.reset();
        // The 1000 ms start offset is the pause before each new round.
        this.animation.setStartOffset(1000);
        this.view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
