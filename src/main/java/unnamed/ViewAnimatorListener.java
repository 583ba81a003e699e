/*
 * Animator listener that passes animation events for one view on to TouchCallbacks: start calls
 * onLongPressed, cancel calls onPressed, and end calls onReleased. Android's Animator also
 * delivers the end callback after a cancel, so a cancelled animation triggers onPressed and then
 * onReleased.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewAnimatorListener extends AnimatorListenerAdapter {
    final ViewPropertyAnimatorCompat owner;
    final TouchCallbacks listener;
    final View view;

    ViewAnimatorListener(ViewPropertyAnimatorCompat owner, TouchCallbacks listener, View view) {
        this.owner = owner;
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.listener.onPressed(this.view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.listener.onReleased(this.view);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.listener.onLongPressed(this.view);
    }
}
