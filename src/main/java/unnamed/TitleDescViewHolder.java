/*
 * View holder for a title and a description text view that also builds slide-and-fade animators
 * for its root view. buildEnterAnimator animates one holder. The two static methods pair an
 * incoming and an outgoing holder and slide them in opposite directions; forward and backward
 * differ only in which slide helper each side uses. Every set runs 480 ms, with the outgoing half
 * starting 120 ms after the incoming half. None of the methods starts the animator it returns.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

public class TitleDescViewHolder extends BaseViewHolder {

    protected TextView titleView;
    protected TextView descView;

    public TitleDescViewHolder(View view) {
        super(view);
    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void initLayout() {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_des);
    }

    public void setTitle(int titleRes) {
        // The view is null if initLayout has not run or the layout lacks the id; the text is then
        // ignored.
        if (titleView == null) {
            return;
        }
        titleView.setText(titleRes);
    }

    public void setDesc(int descRes) {
        if (descView == null) {
            return;
        }
        descView.setText(descRes);
    }

    public TextView getDescView() {
        return descView;
    }

    /**
     * Plays fade and slideXNegated over 320 on this holder's view together for 480 ms, with false
     * passed to both.
     */
    public Animator buildEnterAnimator() {
        Animator fadeAnimator = ViewAnimators.fade(view, false, null);
        Animator slideAnimator = ViewAnimators.slideXNegated(view, 320, false, null);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeAnimator, slideAnimator);
        animatorSet.setDuration(480);
        return animatorSet;
    }

    /**
     * Backward: the new view uses slideX and the old view uses slideXNegated, which is the reverse
     * of createForwardTransition. The new view's helpers get true and the old view's get false.
     */
    public static Animator createBackwardTransition(TitleDescViewHolder oldDescViewHolder,
                                                    TitleDescViewHolder newDescViewHolder) {
        // 新的
        Animator newFadeAnimator = ViewAnimators.fade(newDescViewHolder.getView(), true, null);
        Animator newSlideAnimator =
                ViewAnimators.slideX(newDescViewHolder.getView(), 320, true, null);

        AnimatorSet newAnimatorSet = new AnimatorSet();
        newAnimatorSet.playTogether(newFadeAnimator, newSlideAnimator);
        newAnimatorSet.setDuration(480);

        // 老的
        Animator oldFadeAnimator = ViewAnimators.fade(oldDescViewHolder.getView(), false, null);
        Animator oldSlideAnimator =
                ViewAnimators.slideXNegated(oldDescViewHolder.getView(), 320, false, null);

        AnimatorSet oldAnimatorSet = new AnimatorSet();
        oldAnimatorSet.playTogether(oldFadeAnimator, oldSlideAnimator);
        oldAnimatorSet.setDuration(480);
        // With the delay, the old half runs from 120 to 600 ms while the new half runs from 0 to
        // 480 ms, so the whole transition lasts 600 ms.
        oldAnimatorSet.setStartDelay(120);

        // 关联
        AnimatorSet totalAnimatorSet = new AnimatorSet();
        totalAnimatorSet.playTogether(newAnimatorSet, oldAnimatorSet);
        return totalAnimatorSet;
    }

    /**
     * Mirrors the backward transition with the slide helpers swapped: the new view uses
     * slideXNegated and the old view uses slideX. Timing is the same.
     */
    public static Animator createForwardTransition(TitleDescViewHolder oldDescViewHolder,
                                                   TitleDescViewHolder newDescViewHolder) {
        // 新的
        Animator newFadeAnimator = ViewAnimators.fade(newDescViewHolder.getView(), true, null);
        Animator newSlideAnimator =
                ViewAnimators.slideXNegated(newDescViewHolder.getView(), 320, true, null);

        AnimatorSet newAnimatorSet = new AnimatorSet();
        newAnimatorSet.playTogether(newFadeAnimator, newSlideAnimator);
        newAnimatorSet.setDuration(480);

        // 老的
        Animator oldFadeAnimator = ViewAnimators.fade(oldDescViewHolder.getView(), false, null);
        Animator oldSlideAnimator =
                ViewAnimators.slideX(oldDescViewHolder.getView(), 320, false, null);

        AnimatorSet oldAnimatorSet = new AnimatorSet();
        oldAnimatorSet.playTogether(oldFadeAnimator, oldSlideAnimator);
        oldAnimatorSet.setDuration(480);
        oldAnimatorSet.setStartDelay(120);

        // 关联
        AnimatorSet totalAnimatorSet = new AnimatorSet();
        totalAnimatorSet.playTogether(newAnimatorSet, oldAnimatorSet);
        return totalAnimatorSet;
    }
}
