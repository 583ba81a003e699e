/*
 * Click handler that delegates straight to HomeFragment.openGoalDetail and makes no isAdded check
 * of its own.
 */
package unnamed;

import android.view.View;

/**
 * Opens the weekly goal details.
 */
class ProgressGoalClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    ProgressGoalClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openGoalDetail();
    }
}
