/*
 * Animator listener bound to a GenderSelectorView; its end callback only delegates to the
 * superclass handler.
 */
package unnamed;

import android.animation.Animator;

class OwnerAnimatorListener extends GenderSelectorView.EmptyAnimatorListener {

  final GenderSelectorView owner;

  OwnerAnimatorListener(GenderSelectorView owner) {
    // owner.super() supplies the enclosing instance that the inner superclass needs.
    owner.super();
    this.owner = owner;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
  }
}
