/*
 * Sizes the pace chart once its width is known. It derives the bar scale from three column weights
 * and sets the view height to fit every pace row. It then rebinds the list and scrolls to the
 * selected row.
 */
package running.tracker.gps.map.views;

import android.util.TypedValue;
import android.view.ViewGroup;

import com.gses.paobujilu.R;

class HorizontalPaceChartLayoutRunnable implements Runnable {
    final HorizontalPaceChart chart;

    HorizontalPaceChartLayoutRunnable(HorizontalPaceChart horizontalPaceChart) {
        this.chart = horizontalPaceChart;
    }

    @Override
    public void run() {
        TypedValue typedValue = new TypedValue();
        // The three dimens are read as plain floats and used only as relative weights.
        this.chart.getResources().getValue(R.dimen.hpace_chart_pace_w, typedValue, true);
        float f4 = typedValue.getFloat();
        this.chart.getResources().getValue(R.dimen.hpace_chart_km_w, typedValue, true);
        float f5 = typedValue.getFloat();
        this.chart.getResources().getValue(R.dimen.hpace_chart_elev_w, typedValue, true);
        float f6 = typedValue.getFloat();
        // The pace column gets its weighted share of the chart width
        this.chart.barScale = (((float) this.chart.getWidth()) * f4) / ((f4 + f5) + f6);
        HorizontalPaceChart horizontalPaceChart = this.chart;
        // Example: width 1000 and weights 2, 1, 1 give 500, and a minBarWidth of 40 leaves 460.
        horizontalPaceChart.barScale = horizontalPaceChart.barScale - ((float) this.chart.minBarWidth);

        // Example: head 100, ten rows of 50 and bottom 60 give 100 + 501 + 60 = 661 pixels, with 1
        // added to the row total.
        int size = (int) (((float) this.chart.headHeight) + ((((float) this.chart.itemHeight) * ((float) this.chart.paces.size())) + 1.0f) + ((float) this.chart.bottomHeight));
        ViewGroup.LayoutParams layoutParams = this.chart.getLayoutParams();
        layoutParams.height = size;
        this.chart.setLayoutParams(layoutParams);
        if (this.chart.adapter != null) {
            this.chart.adapter.notifyDataSetChanged();
        }
        if (this.chart.recyclerView != null) {
            this.chart.recyclerView.smoothScrollToPosition(this.chart.selectedIndex);
        }
    }
}
