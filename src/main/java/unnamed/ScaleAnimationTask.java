/*
 * A Runnable that resizes a layout in ConfirmDialog2. It scales targetLayout from the sizes of the
 * parent and content layouts, applied at once by a zero-length animation.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

class ScaleAnimationTask implements Runnable {
    final ConfirmDialog2 owner;
    final ConstraintLayout parentLayout;
    final LinearLayout contentLayout;
    final ConstraintLayout targetLayout;

    ScaleAnimationTask(ConfirmDialog2 dialog, ConstraintLayout parent, LinearLayout content, ConstraintLayout target) {
        owner = dialog;
        this.parentLayout = parent;
        this.contentLayout = content;
        this.targetLayout = target;
    }

    @Override
    public void run() {
        try {
            // Example: a parent 1654 px wide with 500 px content gives 1654 / 1.654 / 500 = 2.0,
            // and a parent 1448 px high with 400 px content gives 1448 / 1.448 / 400 = 2.5. Sizes
            // are read when the task runs, so the layouts must be measured by then.
            float scaleX = parentLayout.getWidth() / 1.654F / contentLayout.getWidth();
            float scaleY = parentLayout.getHeight() / 1.448F / contentLayout.getHeight();

            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(targetLayout, "scaleY", new float[] { scaleY });
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(targetLayout, "scaleX", new float[] { scaleX });
            AnimatorSet animatorSet = new AnimatorSet();
            // Zero duration makes the scale apply at once instead of animating.
            animatorSet.setDuration(0L);
            animatorSet.playTogether(scaleYAnim, scaleXAnim);
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
