/*
 * Click handler that asks the MainActivity hosting the home fragment to switch to tab index 3.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.MainActivity;

/**
 * "More" on the home plan card switches to the plan tab.
 */
class PlanMoreClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    PlanMoreClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The instanceof test is false for a null activity, so a detached fragment does nothing.
        if (fragment.isAdded() && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).setTab(3);
        }
    }
}
