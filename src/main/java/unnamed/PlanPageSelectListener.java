/*
 * Maps a tapped cup position through a list to a cup index. It scrolls the millilitre cup list by
 * the index difference times the page width and stores the index. For example, with a stored index
 * of 4, current index 1 and a width of 100, the list scrolls 300px.
 */
package unnamed;

import java.util.List;

import running.tracker.gps.map.utils.WaterGoalStore;

class PlanPageSelectListener implements WaterGoalFragment.CupMlAdapter.OnCupSelectListener {
    final List pages;
    final WaterGoalFragment pageSelector;
    final int pageWidth;

    PlanPageSelectListener(WaterGoalFragment waterGoalFragment, List<Integer> list, int pageWidth) {
        this.pageSelector = waterGoalFragment;
        this.pages = list;
        this.pageWidth = pageWidth;
    }

    @Override
    public void onSelect(int position) {
        int index;
        try {
            // An invalid position or a non-Integer entry is caught and turned into -1, which
            // leaves the method without scrolling or saving.
            index = (Integer) pages.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            index = -1;
        }
        int pageIndex = index;
        if (pageIndex < 0) {
            return;
        }
        int offset = pageIndex - pageSelector.currentCupIndex();
        int width = this.pageWidth;
        pageSelector.mlCupRecyclerView.smoothScrollBy(offset * width, 0);
        WaterGoalStore.getInstance().setSelectMlPosition(pageSelector.getActivity(), index);
    }
}
