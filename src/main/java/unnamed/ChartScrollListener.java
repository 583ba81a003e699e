/*
 * Implements OnChartScrollListener with both callbacks empty, so scrolling the chart left or right
 * starts no loading and changes no state.
 */
package unnamed;

import com.github.mikephil.charting.listener.OnChartScrollListener;

/**
 * The weight chart holds one whole year and drags within it, so a scroll needs no reload; the
 * fragment only installs this listener on each new chart.
 */
class ChartScrollListener implements OnChartScrollListener {
    final WeightChartFragment fragment;

    ChartScrollListener(WeightChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollRight() {
    }

    @Override
    public void onScrollLeft() {
    }
}
