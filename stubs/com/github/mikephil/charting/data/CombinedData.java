// Stand-in for MPAndroidChart 2.x: x labels shared by the data kinds of a CombinedChart (line only here).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CombinedData extends ChartData {
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
    }

    public void setData(LineData data) {
        lineData = data;
    }

    @Override
    public List<LineDataSet> getLineDataSets() {
        return lineData == null ? Collections.<LineDataSet>emptyList() : lineData.getLineDataSets();
    }
}
