/*
 * Click handler on WaterGoalFragment's progress ring. It reads the size of the stored drink list,
 * passes that size with the fragment's unit to trimDrinkList, and then redraws through
 * refreshProgress.
 */
package unnamed;

import running.tracker.gps.map.utils.WaterGoalStore;

/**
 * A tap on the progress ring drinks one cup of the selected size: the same as tapping the cup
 * that follows the last drink.
 */
class ProgressClickListener implements android.view.View.OnClickListener {
    final WaterGoalFragment fragment;

    ProgressClickListener(WaterGoalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View view) {
        if (!fragment.isAdded()) {
            return;
        }
        // With three drinks stored, next is 3, the index of the cup that follows the last drink.
        int next = WaterGoalStore.getInstance().getDrinkList(fragment.getActivity()).size();
        WaterGoalStore.getInstance().trimDrinkList(fragment.getActivity(), fragment.unit, next);
        fragment.refreshProgress();
    }
}
