/*
 * Holds a value picker and a unit picker, and builds the animators used to swap one picker holder
 * for another. Show and hide combine a fade with a vertical slide of 120, lasting 480 ms, under
 * the standard interpolator. Dismiss and exit use the negated slide and set no interpolator. The
 * two static helpers pair one holder's animator with another's so both play in parallel.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Typeface;
import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.gses.paobujilu.R;

public class PickerViewHolder extends BaseViewHolder {
    protected NumberPickerView unitPicker;
    protected NumberPickerView valuePicker;

    public static Animator createSwapAnimator(PickerViewHolder oldHolder, PickerViewHolder newHolder) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Plays newHolder's hide and oldHolder's exit together; the caller must start the returned
        // set.
        animatorSet.playTogether(new Animator[]{newHolder.createHideAnimator(), oldHolder.createExitAnimator()});
        return animatorSet;
    }

    public void release() {
    }

    public PickerViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initLayout() {
        this.valuePicker = (NumberPickerView) this.view.findViewById(R.id.value_picker);
        this.unitPicker = (NumberPickerView) this.view.findViewById(R.id.unit_picker);

        // Both pickers get a bold typeface (style 1) created from the family name in a string
        // resource.
        valuePicker.setContentTextTypeface(Typeface.create(this.context.getString(R.string.roboto_condensed), 1));
        unitPicker.setContentTextTypeface(Typeface.create(this.context.getString(R.string.roboto_condensed), 1));
    }

    @Override
    protected void bindEvents() {
    }

    public Animator createShowAnimator() {
        // Alpha is set to 0 when the animator is built, not when it starts, so the view vanishes
        // as soon as this method is called.
        getView().setAlpha(0.0f);
        Animator slideInY = ViewAnimators.slideInY(getView(), 120, false, null);

        Animator fade = ViewAnimators.fade(getView(), false, null);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{fade, slideInY});
        // The 480 ms duration is set on the inner set, which overrides the durations of the fade
        // and the slide; the outer set adds only the interpolator.
        animatorSet.setDuration(480);


        AnimatorSet result = new AnimatorSet();
        result.playTogether(new Animator[]{animatorSet});
        result.setInterpolator(AnimInterpolators.standard());
        return result;
    }

    public Animator createHideAnimator() {
        Animator slideInY = ViewAnimators.slideInY(getView(), 120, true, null);
        Animator fade = ViewAnimators.fade(getView(), true, null);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{fade, slideInY});

        animatorSet.setDuration(480);
        AnimatorSet result = new AnimatorSet();
        result.playTogether(new Animator[]{animatorSet});
        result.setInterpolator(AnimInterpolators.standard());
        return result;
    }

    public Animator createDismissAnimator() {
        // Uses slideYNegated with the same flag as createHideAnimator, and sets no interpolator.
        Animator ySlide = ViewAnimators.slideYNegated(getView(), 120, true, null);
        Animator fade = ViewAnimators.fade(getView(), true, null);
        AnimatorSet pair = new AnimatorSet();
        pair.playTogether(new Animator[]{fade, ySlide});
        pair.setDuration(480);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{pair});
        return set;
    }

    public Animator createExitAnimator() {
        // Uses the flags of createShowAnimator with the negated slide, but does not reset alpha.
        Animator ySlide = ViewAnimators.slideYNegated(getView(), 120, false, null);

        Animator fade = ViewAnimators.fade(getView(), false, null);
        AnimatorSet pair = new AnimatorSet();
        pair.playTogether(new Animator[]{fade, ySlide});
        pair.setDuration(480);
        AnimatorSet sequence = new AnimatorSet();

        sequence.playTogether(new Animator[]{pair});
        return sequence;
    }

    /**
     * oldHolder gets the show animator and newHolder the dismiss animator, the reverse of the
     * pairing in createSwapAnimator.
     */
    public static Animator createTransitionAnimator(PickerViewHolder oldHolder, PickerViewHolder newHolder) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(new Animator[]{oldHolder.createShowAnimator(), newHolder.createDismissAnimator()});
        return set;
    }
}
