/*
 * Builds property animators for a view that slide it, fade it or scale it, always with an
 * accelerate-decelerate interpolator. Each method only builds the animator; the caller must start
 * it. The boolean picks the direction: true animates from the rest state outward, and false
 * animates back to rest. Slides run 560 ms, while fade and scale run 200 ms. A listener is
 * attached only when non-null.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ViewAnimators {

    public ViewAnimators() {
    }

    /**
     * With i = 300, flag true moves translationY from 0 to 300 and flag false moves it from 300
     * back to 0.
     */
    public static Animator slideInY(View view, int i, boolean flag, android.animation.Animator.AnimatorListener animatorlistener) {
        Animator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{
                flag ? 0F : (float) i, !flag ? 0F : (float) i
        });
        animator.setDuration(560L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (animatorlistener != null) {
            animator.addListener(animatorlistener);
        }
        return animator;
    }

    /**
     * Mirror of slideX on the negative side: with i = 300, flag true goes from 0 to -300 and flag
     * false goes from -300 to 0.
     */
    public static Animator slideXNegated(View view, int i, boolean flag, android.animation.Animator.AnimatorListener animatorlistener) {
        Animator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{
                flag ? 0F : (float) (-i), flag ? (float) (-i) : 0F
        });
        animator.setDuration(560L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (animatorlistener != null) {
            animator.addListener(animatorlistener);
        }
        return animator;
    }

    /**
     * Same as slideInY but on translationX: flag true goes from 0 to i, and false goes from i to
     * 0.
     */
    public static Animator slideX(View view, int i, boolean flag, android.animation.Animator.AnimatorListener animatorlistener) {
        Animator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{
                flag ? 0F : (float) i, !flag ? 0F : (float) i
        });
        animator.setDuration(560L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (animatorlistener != null) {
            animator.addListener(animatorlistener);
        }
        return animator;
    }

    /**
     * Vertical counterpart of slideXNegated: flag true goes from 0 to -i, and false goes from -i
     * to 0.
     */
    public static Animator slideYNegated(View view, int i, boolean flag, android.animation.Animator.AnimatorListener animatorlistener) {
        Animator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{
                flag ? 0F : (float) (-i), flag ? (float) (-i) : 0F
        });
        animator.setDuration(560L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (animatorlistener != null) {
            animator.addListener(animatorlistener);
        }
        return animator;
    }

    /**
     * Flag true fades alpha from 1 to 0, and false fades it from 0 to 1.
     */
    public static Animator fade(View view, boolean flag, android.animation.Animator.AnimatorListener animatorlistener) {
        Animator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{
                flag ? 1.0F : 0.0F, flag ? 0.0F : 1.0F
        });
        animator.setDuration(200L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (animatorlistener != null) {
            animator.addListener(animatorlistener);
        }
        return animator;
    }

    /**
     * Flag true scales from f to f1, and false from f1 to f. For example, f = 1 and f1 = 0.5 with
     * flag true shrinks the view to half size.
     */
    public static Animator scale(View view, float f, float f1, boolean flag, android.animation.Animator.AnimatorListener animatorlistener) {
        float f2;
        if (flag) {
            f2 = f;
        } else {
            f2 = f1;
        }
        float f3;
        if (flag) {
            f3 = f1;
        } else {
            f3 = f;
        }
        PropertyValuesHolder propertyvaluesholder = PropertyValuesHolder.ofFloat("scaleX", new float[]{
                f2, f3
        });
        PropertyValuesHolder propertyvaluesholder1 = PropertyValuesHolder.ofFloat("scaleY", new float[]{
                f2, f3
        });
        // Both axes share one animator, so scaleX and scaleY stay in step.
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{
                propertyvaluesholder, propertyvaluesholder1
        });
        animator.setDuration(200L);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        if (animatorlistener != null) {
            animator.addListener(animatorlistener);
        }
        return animator;
    }
}
