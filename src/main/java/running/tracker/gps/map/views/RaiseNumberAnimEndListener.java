/*
 * Animator listener that overrides only onAnimationEnd and forwards it to the owning
 * RaiseNumberAnimTextView.
 */
package running.tracker.gps.map.views;

import unnamed.AnimationHelper;

import android.animation.Animator;

/**
 * Tells the text view's end listener, when one is set, that the count has finished.
 */
class RaiseNumberAnimEndListener extends AnimationHelper.SimpleAnimatorListener {
    final RaiseNumberAnimTextView view;

    RaiseNumberAnimEndListener(RaiseNumberAnimTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The field is read when the animation ends, so a listener set or cleared while it runs is
        // the one that counts.
        if (view.animEndListener != null) {
            view.animEndListener.onAnimEnd();
        }
    }
}
