/*
 * Serves a fixed list of fragments to a pager; the count is the list size and each position
 * returns the element at that index.
 */
package running.tracker.gps.map.activity;

import androidx.fragment.app.Fragment;

import java.util.List;

class GoalPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    final WaterGoalProgressActivity activity;
    final List fragments;

    GoalPagerAdapter(WaterGoalProgressActivity activity, androidx.fragment.app.FragmentManager manager, List fragments) {
        super(manager);
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Elements are cast to Fragment, so the list must contain only fragments and the position
        // must be within its size.
        return (Fragment)this.fragments.get(position);
    }
}
