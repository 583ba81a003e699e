/*
 * Drives a two-part slide from one animated float: over 0 to 600 the overlay moves toward offsetX
 * while fading out, and over 40 to 640 the container moves left by up to 536 while fading. Past
 * 640 the container is made fully transparent.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

class SlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

   final ConstraintLayout container;
   final ConstraintLayout overlay;
   final int offsetX;
   final GenderSelectorView outer;

   SlideAnimatorUpdateListener(GenderSelectorView genderSelectorView, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, int i) {
      this.outer = genderSelectorView;
      this.container = constraintLayout;
      this.overlay = constraintLayout2;
      this.offsetX = i;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator valueAnimator) {
      if (((Float) valueAnimator.getAnimatedValue()).floatValue() > 640.0f) {
         this.container.setAlpha(0.0f);
      }
      if (((Float) valueAnimator.getAnimatedValue()).floatValue() <= 600.0f) {
         float f = ((Float) valueAnimator.getAnimatedValue()).floatValue() / 600.0f;
         // At an animated value of 300, f is 0.5, so the overlay sits halfway to offsetX with
         // alpha 0.5.
         this.overlay.setTranslationX(this.offsetX * f);
         this.overlay.setAlpha(1.0f - f);
      }
      if (((Float) valueAnimator.getAnimatedValue()).floatValue() >= 40.0f && ((Float) valueAnimator.getAnimatedValue()).floatValue() <= 640.0f) {
         // Slide progress starts 40 units after the overlay animation
         float f = (((Float) valueAnimator.getAnimatedValue()).floatValue() - 40.0f) / 600.0f;
         ConstraintLayout constraintLayout = this.container;
         // At 340 the progress is 0.5, giving translation -268 and alpha 1 - 0.6 = 0.4; alpha
         // reaches its floor once progress passes 1/1.2, about 0.83.
         constraintLayout.setTranslationX(-536.0f * f);
         ConstraintLayout constraintLayout2 = this.container;
         double d = f;
         Double.isNaN(d);
         // The lower bound is Double.MIN_VALUE, which becomes 0 when cast to float.
         constraintLayout2.setAlpha((float) Math.max(1.0d - d * 1.2d, Double.longBitsToDouble(1)));
      }
   }
}
