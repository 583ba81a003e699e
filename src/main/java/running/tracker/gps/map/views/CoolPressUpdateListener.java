/*
 * Copies each animation frame's Float value into the view's strokeScale. It requests no redraw
 * itself, and the animator must produce Float values or the cast fails.
 */
package running.tracker.gps.map.views;

import android.animation.ValueAnimator;

class CoolPressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CoolPressImageView view;

    CoolPressUpdateListener(CoolPressImageView coolPressImageView) {
        this.view = coolPressImageView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.view.strokeScale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}
