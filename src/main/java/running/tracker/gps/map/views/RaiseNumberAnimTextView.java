/*
 * Text view that shows a number counting up to a target. animateToValue and animateToInt store the
 * suffix and post a float or int runnable after the start delay. startAnimator applies the current
 * AnimConfig's duration and interpolator to the animator field, attaches update and end listeners
 * tied to this view and starts it. The animator must be assigned before startAnimator, which does
 * nothing while it is null.
 */
package running.tracker.gps.map.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RaiseNumberAnimTextView extends AppCompatTextView {
    /**
     * Overshoot by default; setGoalAnimation replaces it and takes effect at the next
     * startAnimator, not on a running animation.
     */
    private ProgressGoalView.AnimConfig goalAnimConfig = ProgressGoalView.OvershootAnimConfig.create();
    String suffix = "";
    ValueAnimator animator;
    AnimEndListener animEndListener;
    public void cancelAnimator() {
        // Listeners are removed before cancel, so a running animation stops without notifying
        // them; a finished animator is only dropped.
        if(animator != null){
            if(animator.isRunning()){
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
                animator.cancel();
            }
            animator = null;
        }
    }
    public void setAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public interface AnimEndListener{
        public void onAnimEnd();
    }

    public RaiseNumberAnimTextView(Context context) {
        super(context);
    }

    public RaiseNumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RaiseNumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGoalAnimation(ProgressGoalView.AnimConfig goalAnimConfig) {
        this.goalAnimConfig = goalAnimConfig;
    }

    public void animateToValue(float endValue, String suffix, long startDelay) {
        this.suffix = suffix;
        Runnable mRaiseNumberRunnable = new RaiseFloatRunnable(this, endValue);
        RaiseNumberAnimTextView.this.postDelayed(mRaiseNumberRunnable, startDelay);
    }

    public void animateToInt(int endValue, String suffix, long startDelay) {
        this.suffix = suffix;

        Runnable mRaiseNumberRunnable = new RaiseIntRunnable(this, endValue);
        RaiseNumberAnimTextView.this.postDelayed(mRaiseNumberRunnable, startDelay);
    }

    final void startAnimator(boolean isInt) {
        if(animator != null){
            animator.setDuration(goalAnimConfig.duration);
            animator.setInterpolator(goalAnimConfig.interpolator);
            // isInt tells the update listener whether to treat the animated value as an int or a
            // float.
            animator.addUpdateListener(new RaiseNumberUpdateListener(this, isInt));
            animator.addListener(new RaiseNumberAnimEndListener(this));
            animator.start();
        }
    }
}
