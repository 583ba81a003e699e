/*
 * Builds an enter, hold and exit animation of about one second for a view; the caller must start
 * the returned set.
 */
package running.tracker.gps.map.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class ViewAnimations {

    public static AnimatorSet createSlideFadeAnimator(View view, float translationSize) {
        // slideInAnimator changes alpha and fadeInAnimator changes translationY; with
        // translationSize 100 the view moves from -75 to 0 while appearing, then from 0 to 75
        // while disappearing.
        ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(350);
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(view, "translationY", -0.75f * translationSize, 0).setDuration(350);

        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(300);
        ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, 0.75f * translationSize).setDuration(300);

        AnimatorSet slideInAnimatorSet = new AnimatorSet();
        slideInAnimatorSet.playTogether(slideInAnimator, fadeInAnimator);
        slideInAnimatorSet.setInterpolator(new AccelerateInterpolator());

        AnimatorSet fadeOutAnimatorSet = new AnimatorSet();
        // Because the two sets play in sequence, this delay holds the fully visible view still for
        // 350 ms between the 350 ms entry and the 300 ms exit.
        fadeOutAnimatorSet.setStartDelay(350);
        fadeOutAnimatorSet.playTogether(fadeOutAnimator, slideOutAnimator);
        fadeOutAnimatorSet.setInterpolator(new AccelerateInterpolator());

        AnimatorSet slideFadeAnimatorSet = new AnimatorSet();
        slideFadeAnimatorSet.playSequentially(slideInAnimatorSet, fadeOutAnimatorSet);
        return slideFadeAnimatorSet;
    }
}
