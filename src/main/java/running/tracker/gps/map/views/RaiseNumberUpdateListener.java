/*
 * Writes the value of each animation frame, followed by the view's suffix, into the text, either
 * as an integer or rounded to one decimal place.
 */
package running.tracker.gps.map.views;

import android.animation.ValueAnimator;

import java.math.BigDecimal;
import java.math.RoundingMode;

class RaiseNumberUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final RaiseNumberAnimTextView view;
    final boolean mIsInt;

    RaiseNumberUpdateListener(RaiseNumberAnimTextView view, boolean isInt) {
        this.view = view;
        this.mIsInt = isInt;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if(mIsInt) {
            view.setText(animation.getAnimatedValue().toString() + view.suffix);
        } else {
            float value = (Float) animation.getAnimatedValue();
            // Rounds HALF_UP from the float's exact binary value, so 2.46f becomes 2.5, and a
            // whole 5 shows as 5.0.
            BigDecimal bd = new BigDecimal(value).setScale(1, RoundingMode.HALF_UP);
            view.setText(bd.floatValue() + view.suffix);
        }
    }
}
