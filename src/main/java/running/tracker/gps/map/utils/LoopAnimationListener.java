/*
 * Restarts an animation on its view with no pause each time it ends. Hiding the view or starting
 * another animation on it ends the loop.
 */
package running.tracker.gps.map.utils;

import android.view.View;
import android.view.animation.Animation;

final class LoopAnimationListener implements Animation.AnimationListener {
    final Animation animation;
    final View view;

    LoopAnimationListener(View view, Animation animation) {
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
        if (currentAnimation != animation)
            return;

        // reset clears the ended state, so startAnimation plays the animation again from the
        // beginning.
        this.animation.reset();
        this.view.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
