// Stand-in for MPAndroidChart 2.x: x labels plus the line data sets a chart draws.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {
    protected List<String> xVals = new ArrayList<>();

    public List<String> getXVals() {
        return xVals;
    }

    public abstract List<LineDataSet> getLineDataSets();
}
