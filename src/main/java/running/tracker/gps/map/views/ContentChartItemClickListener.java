/*
 * Reports a click on one bar column with its position, its sub-label and an on-screen anchor point
 * at the top center of the bar.
 */
package running.tracker.gps.map.views;

import android.view.View;

class ContentChartItemClickListener implements View.OnClickListener {

    final MineAnalysisContentChart.ContentChartItemView view;
    final int position;
    final MineAnalysisContentChart.ChartItem item;

    ContentChartItemClickListener(MineAnalysisContentChart.ContentChartItemView contentChartItemView, int i, MineAnalysisContentChart.ChartItem chartItem) {
        this.view = contentChartItemView;
        this.position = i;
        this.item = chartItem;
    }

    @Override
    public void onClick(View view2) {
        // Without a listener the click does nothing.
        if (this.view.touchListener != null) {
            int[] iArr = new int[2];
            this.view.getLocationOnScreen(iArr);
            // Example: screen origin (100, 400), width 60 and barTop 35.5 give the point (130,
            // 435), with the fraction truncated.
            iArr[0] = iArr[0] + (this.view.getWidth() / 2);
            iArr[1] = (int) (((float) iArr[1]) + this.view.barTop);
            this.view.touchListener.onItemClick(this.position, this.item.subLabel, iArr);
        }
    }
}
