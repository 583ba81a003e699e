// Stand-in for MPAndroidChart 2.x (customised fork): told when a drag scrolls the chart.
package com.github.mikephil.charting.listener;

public interface OnChartScrollListener {
    /** The viewport moved towards later x values. */
    void onScrollRight();

    /** The viewport moved towards earlier x values. */
    void onScrollLeft();
}
