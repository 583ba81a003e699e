/*
 * Holds a no-op implementation of Animator.AnimatorListener. Listeners such as
 * RaiseNumberAnimEndListener extend it and override only the one callback they need, instead of
 * all four.
 */
package unnamed;

import android.animation.Animator;

/**
 * Animation helpers shared by the views.
 */
public class AnimationHelper {

    /**
     * Animator listener that does nothing; subclasses override only the callbacks they need.
     */
    public static class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
