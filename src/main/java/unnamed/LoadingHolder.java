/*
 * setEndListener resets any earlier run, then animates from 0 to 100 over DURATION, and each frame
 * writes both the bar and the percent text. reset drops listeners before cancelling, so a
 * cancelled run never calls its end listener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gses.paobujilu.R;

/**
 * Onboarding "preparing your plan" page: a progress bar and percentage that fill over a few
 * seconds; the end listener then moves the guide on.
 */
public class LoadingHolder extends BaseViewHolder {
    /**
     * Milliseconds for the whole 0 to 100 fill.
     */
    private static final long DURATION = 2500;
    private ProgressBar progressBar;
    private TextView progressText;
    private ValueAnimator animator;

    public LoadingHolder(View view) {
        super(view);
    }

    @Override
    protected void initLayout() {
        progressBar = view.findViewById(R.id.loading_pb);
        progressText = view.findViewById(R.id.loading_progress_tv);
    }

    /**
     * No click handling; the page moves on only through the end listener.
     */
    @Override
    protected void bindEvents() {
    }

    /**
     * Starts filling from 0; the listener hears the fill's end.
     */
    public void setEndListener(Animator.AnimatorListener listener) {
        reset();
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(DURATION);
        // ofInt yields Integer values, so this cast holds.
        animator.addUpdateListener(animation -> showProgress((Integer) animation.getAnimatedValue()));
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Stops a running fill without telling its listener and shows 0.
     */
    public void reset() {
        if (animator != null) {
            // Listeners go first because cancel would otherwise call onAnimationEnd and move the
            // guide on early.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        showProgress(0);
    }

    private void showProgress(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(percent + "%");
    }
}
