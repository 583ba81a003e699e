/*
 * Finishes a tab swap when its animation ends: the first title slot (titleNum1/titleTv1) and the
 * tapped slot exchange their trimmed texts, tabIds[0] and tabIds[position] trade places, and both
 * layouts fade back in. It reads and writes the fragment's fields directly, so those arrays and
 * views are state shared with WorkoutFragment.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.widget.LinearLayout;
import android.widget.TextView;

class SwapAnimationListener extends AnimatorListenerAdapter {
    final WorkoutFragment fragment;
    final LinearLayout lastLayout;
    final TextView lastNum;
    final TextView lastTv;
    final int position;

    SwapAnimationListener(WorkoutFragment workoutfragment, LinearLayout linearlayout, TextView textview, TextView textview1, int position) {
        fragment = workoutfragment;
        lastLayout = linearlayout;
        lastNum = textview;
        lastTv = textview1;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // If any involved view is null the swap is skipped entirely, leaving texts and tabIds
        // unchanged together.
        if (null != lastLayout && null != fragment.titleLayout0 && null != lastNum && null != lastTv && null != fragment.titleNum1 && null != fragment.titleTv1) {
            String titleNum1Str = fragment.titleNum1.getText().toString().trim();
            String titleTv1Str = fragment.titleTv1.getText().toString().trim();
            String lastNumStr = lastNum.getText().toString().trim();
            String lastTvStr = lastTv.getText().toString().trim();
            fragment.titleNum1.setText(lastNumStr);
            fragment.titleTv1.setText(lastTvStr);
            lastNum.setText(titleNum1Str);
            lastTv.setText(titleTv1Str);
            // position must be a valid index into tabIds; e.g. position 2 with tabIds {4, 7, 9}
            // becomes {9, 7, 4}.
            int tabId1 = fragment.tabIds[0];
            fragment.tabIds[0] = fragment.tabIds[position];
            fragment.tabIds[position] = tabId1;
            // Both fades run 200 ms from alpha 0 to 1 in parallel.
            ObjectAnimator titleFirstLayoutAnimatorLeft = ObjectAnimator.ofFloat(fragment.titleLayout0, "alpha", new float[]{
                    0.0F, 1.0F
            });
            titleFirstLayoutAnimatorLeft.setDuration(200L);
            titleFirstLayoutAnimatorLeft.start();
            ObjectAnimator titleFirstLayoutAnimatorRight = ObjectAnimator.ofFloat(lastLayout, "alpha", new float[]{
                    0.0F, 1.0F
            });
            titleFirstLayoutAnimatorRight.setDuration(200L);
            titleFirstLayoutAnimatorRight.start();
        }
    }
}
