// Stand-in for MPAndroidChart 2.x: a group of line data sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData {
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData() {
    }

    public void addDataSet(LineDataSet set) {
        // Only appends here; the library also skips null and updates min and max.
        dataSets.add(set);
    }

    @Override
    public List<LineDataSet> getLineDataSets() {
        return dataSets;
    }
}
