/*
 * Forwards chart item clicks to the fragment's tip listener, moving the tip 4 dp down first. The
 * click is ignored while there is no listener or the fragment is detached.
 */
package unnamed;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.views.MineAnalysisContentChart;

class ChartItemClickHandler implements MineAnalysisContentChart.OnChartItemClickListener {
    final MineAnalysisFragment fragment;

    ChartItemClickHandler(MineAnalysisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int index, String label, int[] position) {
        try {
            if (this.fragment.tipListener != null && this.fragment.isAdded()) {
                // Changes the caller's array in place; at density 2.5, a y of 100 px becomes 110.
                position[1] += DensityUtils.dp2px(this.fragment.getActivity(), 4.0F);
                this.fragment.tipListener.showTip(label, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
