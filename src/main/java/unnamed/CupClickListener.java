/*
 * Bridges the cup grid to WaterGoalStore: the tapped position and the fragment's unit go to
 * trimDrinkList. refreshProgress then rereads the state, so the store call must come first.
 */
package unnamed;

import running.tracker.gps.map.utils.WaterGoalStore;

/**
 * A tap on a cup fills the drinks up to that cup, or takes back the last drink when the last
 * filled cup is tapped (WaterGoalStore.trimDrinkList), then redraws the cups and the ring.
 */
class CupClickListener implements WaterGoalFragment.CupAdapter.OnCupClickListener {
    final WaterGoalFragment fragment;

    CupClickListener(WaterGoalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCupClick(int position) {
        // A detached fragment has no activity to pass to the store, so the tap is ignored.
        if (!fragment.isAdded()) {
            return;
        }
        WaterGoalStore.getInstance().trimDrinkList(fragment.getActivity(), fragment.unit, position);
        fragment.refreshProgress();
    }
}
