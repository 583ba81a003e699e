/*
 * Any click on the view it is attached to calls HomeFragment.openGoalDetail, with no checks of its
 * own.
 */
package unnamed;

import android.view.View;

/**
 * Opens the weekly goal details.
 */
class HeartInfoClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HeartInfoClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openGoalDetail();
    }
}
