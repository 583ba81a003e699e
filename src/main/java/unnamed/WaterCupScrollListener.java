/*
 * Tracks how far a RecyclerView of cups has scrolled horizontally. When scrolling stops, it turns
 * that distance into a cup position, logs it, stores it in WaterGoalStore and refreshes the
 * fragment. The snapped flag limits this to once per stop.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WaterGoalStore;

class WaterCupScrollListener extends RecyclerView.OnScrollListener {
    final WaterGoalFragment fragment;
    final int cupCount;
    /**
     * The sum of every dx since construction; it is never reset.
     */
    int scrolledDistance = 0;
    boolean snapped = false;

    WaterCupScrollListener(WaterGoalFragment fragment, int cupCount) {
        this.fragment = fragment;
        this.cupCount = cupCount;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        // State 0 is idle; any other state clears snapped so that the next idle is handled.
        if (state == 0) {
            if (!this.snapped) {
                this.snapped = true;
                try {
                    // Example: a distance of 250 with 100 cups gives 2.5, which is logged and then
                    // passed to roundToNearestIntHalfUp.
                    float cupVolume = ((float) scrolledDistance) / cupCount;
                    AnalyticsHelper.logFirebaseEvent(fragment.getActivity(), "water_goal_page", "select_cup_position:" + cupVolume);
                    WaterGoalStore.getInstance().setSelectMlPosition(fragment.getActivity(), UiUtils.roundToNearestIntHalfUp(cupVolume));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // refreshProgress runs even when logging or storing throws.
                fragment.refreshProgress();
            }
        } else {
            this.snapped = false;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrolledDistance += dx;
    }
}
