// Stand-in for MPAndroidChart 2.x: the entries of one line and how the line is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;
import java.util.Locale;

public class LineDataSet {
    private final List<Entry> entries;
    private String label;
    private Locale valueLocale = Locale.getDefault();
    private int color = Color.rgb(140, 234, 255);
    private float lineWidth = ComponentBase.dp(1f);
    private int circleColor = Color.rgb(140, 234, 255);
    private float circleSize = ComponentBase.dp(8f);
    private int circleColorHole = Color.WHITE;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private boolean drawCubic;
    private boolean drawValues = true;
    private float valueTextSize = ComponentBase.dp(17f);
    private int valueTextColor = Color.BLACK;
    private ValueFormatter valueFormatter;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private boolean highlightEnabled = true;
    private int highlightColor = Color.rgb(255, 187, 115);
    private boolean drawHorizontalHighlight = true;
    private boolean drawVerticalHighlight = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }

    /** The entry whose x index is closest to the given one, or null when there are none. */
    public Entry getEntryForXIndex(int xIndex) {
        Entry best = null;
        for (Entry e : entries) {
            if (best == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(best.getXIndex() - xIndex)) best = e;
        }
        return best;
    }

    public void setLabel(String label) { this.label = label; }
    public String getLabel() { return label; }
    public void setValueLocale(Locale locale) { this.valueLocale = locale; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    /**
     * Any width is taken here, whereas MPAndroidChart clamps it to 0.2 to 10 dp before converting
     * to pixels.
     */
    public void setLineWidth(float width) { this.lineWidth = ComponentBase.dp(width); }
    public float getLineWidth() { return lineWidth; }
    public void setCircleColor(int color) { this.circleColor = color; }
    public int getCircleColor() { return circleColor; }
    public void setCircleSize(float size) { this.circleSize = ComponentBase.dp(size); }
    public float getCircleSize() { return circleSize; }
    public void setCircleColorHole(int color) { this.circleColorHole = color; }
    public int getCircleColorHole() { return circleColorHole; }
    public void setDrawCircles(boolean enabled) { this.drawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircleHole(boolean enabled) { this.drawCircleHole = enabled; }
    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
    public void setDrawCubic(boolean enabled) { this.drawCubic = enabled; }
    public boolean isDrawCubicEnabled() { return drawCubic; }
    public void setDrawValues(boolean enabled) { this.drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setValueTextSize(float size) { this.valueTextSize = ComponentBase.dp(size); }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextColor(int color) { this.valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueFormatter(ValueFormatter f) { this.valueFormatter = f; }
    public void setDrawFilled(boolean filled) { this.drawFilled = filled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setFillDrawable(Drawable drawable) { this.fillDrawable = drawable; }
    public Drawable getFillDrawable() { return fillDrawable; }
    public boolean isHighlightEnabled() { return highlightEnabled; }
    public int getHighlightColor() { return highlightColor; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { this.drawHorizontalHighlight = enabled; }
    public boolean isHorizontalHighlightIndicatorEnabled() { return drawHorizontalHighlight; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { this.drawVerticalHighlight = enabled; }
    public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { this.axisDependency = dependency; }
    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }

    public String formatValue(float value) {
        return valueFormatter != null ? valueFormatter.format(value) : String.format(valueLocale, "%.1f", value);
    }

    public float getYMin() {
        // Each call rescans the entries. With none, this gives Float.MAX_VALUE, and getYMax gives
        // -Float.MAX_VALUE, where the library's data set reports 0.
        float min = Float.MAX_VALUE;
        for (Entry e : entries) min = Math.min(min, e.getVal());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : entries) max = Math.max(max, e.getVal());
        return max;
    }
}
