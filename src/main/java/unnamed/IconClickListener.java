/*
 * A click anywhere on the attached view calls HomeFragment.openGoalDetail directly; the view
 * argument is not used.
 */
package unnamed;

import android.view.View;

/**
 * Opens the weekly goal details.
 */
class IconClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    IconClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openGoalDetail();
    }
}
