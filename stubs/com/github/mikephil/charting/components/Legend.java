// Stand-in for MPAndroidChart 2.x: the legend (a colour box and label per data set, below the chart).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Always 8 dp here; the library's form size can be set.
     */
    public float getFormSize() { return dp(8f); }
}
