/*
 * Forwards animation-end events for a GenderSelectorView to the inherited listener.
 */
package unnamed;

import android.animation.Animator;

class AnimatorEndListener extends GenderSelectorView.EmptyAnimatorListener {
  final GenderSelectorView owner;
  final boolean isEnd;

  AnimatorEndListener(GenderSelectorView owner, boolean isEnd) {
    // The superclass is an inner class, so it needs its owning view instance.
    owner.super();
    this.owner = owner;
    this.isEnd = isEnd;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    if (isEnd) {}
  }
}
