/*
 * Forwards ValueAnimator updates to a click callback: each animation frame calls onClick on the
 * stored callback with the stored view. The ViewPropertyAnimatorCompat reference is stored but
 * never read here.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

class AnimatorViewUpdater implements ValueAnimator.AnimatorUpdateListener {
  final View view;
  final ViewClickCallback mUpdater;
  final ViewPropertyAnimatorCompat mValueAnimator;

  AnimatorViewUpdater(final ViewPropertyAnimatorCompat valueAnimator, final ViewClickCallback updater, final View view) {
    mValueAnimator = valueAnimator;
    mUpdater = updater;
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(final ValueAnimator animation) {
    mUpdater.onClick(view);
  }
}
