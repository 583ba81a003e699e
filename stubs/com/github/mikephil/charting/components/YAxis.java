// Stand-in for MPAndroidChart 2.x (customised fork): a value axis with its range and labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency dependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private ValueFormatter valueFormatter;
    private boolean startAtZero = true;
    private int labelCount = 6;
    private float customMax = Float.NaN;
    private float customMin = Float.NaN;
    private float granularity;

    /** Range and label values worked out by the chart before drawing. */
    public float axisMinimum, axisMaximum;
    public float[] entries = new float[0];

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() { return dependency; }
    public void setPosition(YAxisLabelPosition pos) { position = pos; }
    public YAxisLabelPosition getLabelPosition() { return position; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    public void setStartAtZero(boolean enabled) { startAtZero = enabled; }
    public void setLabelCount(int count) { labelCount = Math.max(2, Math.min(25, count)); }
    public void setAxisMaxValue(float max) { customMax = max; }
    public void setAxisMinValue(float min) { customMin = min; }
    public void resetAxisMaxValue() { customMax = Float.NaN; }

    /** Smallest step between two labels (1 keeps labels on whole numbers). */
    public void setGranularity(float granularity) { this.granularity = granularity; }

    public String getFormattedLabel(int index) {
        float v = entries[index];
        return valueFormatter != null ? valueFormatter.format(v) : String.valueOf(v);
    }

    /** Sets the range from the data (or the custom bounds) and picks rounded label values. */
    public void calculate(float dataMin, float dataMax) {
        // The range is the data's, or the custom bounds, with no margin added, whereas
        // MPAndroidChart by default adds 10 percent of the range above and below the data.
        float min = Float.isNaN(customMin) ? (startAtZero ? Math.min(0f, dataMin) : dataMin) : customMin;
        float max = Float.isNaN(customMax) ? (startAtZero ? Math.max(0f, dataMax) : dataMax) : customMax;
        if (max <= min) {
            max = min + 1f;
            min = min - 1f;
        }
        axisMinimum = min;
        axisMaximum = max;

        double interval = roundToNextSignificant((max - min) / labelCount);
        if (granularity > 0 && interval < granularity) interval = granularity;
        double magnitude = Math.pow(10, (int) Math.floor(Math.log10(interval)));
        if ((int) (interval / magnitude) > 5) interval = Math.floor(10 * magnitude);
        double first = Math.ceil(min / interval) * interval;
        double last = Math.floor(max / interval) * interval;
        int n = interval > 0 ? (int) Math.round((last - first) / interval) + 1 : 0;
        entries = new float[Math.max(0, n)];
        for (int i = 0; i < n; i++) entries[i] = (float) (first + i * interval);
    }

    private static double roundToNextSignificant(double d) {
        if (d <= 0 || Double.isInfinite(d) || Double.isNaN(d)) return 0;
        float d0 = (float) Math.ceil(Math.log10(d));
        double magnitude = Math.pow(10, 1 - (int) d0);
        return Math.round(d * magnitude) / magnitude;
    }
}
