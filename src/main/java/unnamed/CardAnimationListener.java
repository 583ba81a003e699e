/*
 * Slides the male and then the female layout from host.offset to zero as the animated value passes
 * 120, with the female layout starting 40 units later.
 */
package unnamed;

import android.animation.ValueAnimator;

class CardAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final GenderSelectorView host;

    CardAnimationListener(GenderSelectorView host) {
        this.host = host;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        if (value >= 120) {
            if (value >= 120 && value <= (600 + 120)) {
                // The slide is linear over 600 units. At value 420 the male layout sits at half of
                // host.offset, and past 720 it rests at zero.
                host.maleLayout.setTranslationX(host.offset * (1 - (value - 120) / 600f));
                host.maleLayout.setAlpha(1f);
            }
            if (value > (600 + 120)) {
                host.maleLayout.setTranslationX(0f);
                host.maleLayout.setAlpha(1f);
            }
            if (value >= 120 && value < 600) {
            }
            if (value == 600) {
            }
            if (value > 600) {
            }

            if (value >= 120 + 40 && value <= (600 + 120 + 40)) {
                // The same slide shifted by 40. At value 460 the female layout is halfway, and
                // past 760 it stays at zero.
                host.femaleLayout.setTranslationX(host.offset * (1 - (value - 120 - 40) / 600f));
                host.femaleLayout.setAlpha(1f);
            }
            if (value > (600 + 120 + 40)) {
                host.femaleLayout.setTranslationX(0f);
                host.femaleLayout.setAlpha(1f);
            }
        }
    }

}
