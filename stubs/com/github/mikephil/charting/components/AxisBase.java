// Stand-in for MPAndroidChart 2.x: grid, axis line, labels and limit lines of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected boolean drawLimitLinesBehindData;
    protected int gridColor = Color.GRAY;
    protected int axisLineColor = Color.GRAY;
    protected float gridLineWidth = dp(1f);
    protected float axisLineWidth = dp(1f);
    protected final List<LimitLine> limitLines = new ArrayList<>();

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setDrawLimitLinesBehindData(boolean enabled) { drawLimitLinesBehindData = enabled; }
    public boolean isDrawLimitLinesBehindDataEnabled() { return drawLimitLinesBehindData; }
    public void setGridColor(int color) { gridColor = color; }
    public int getGridColor() { return gridColor; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getAxisLineColor() { return axisLineColor; }
    public void setGridLineWidth(float width) { gridLineWidth = dp(width); }
    public float getGridLineWidth() { return gridLineWidth; }
    public void setAxisLineWidth(float width) { axisLineWidth = dp(width); }
    public float getAxisLineWidth() { return axisLineWidth; }

    /**
     * MPAndroidChart logs a warning past six limit lines; this stub adds them silently.
     */
    public void addLimitLine(LimitLine l) { limitLines.add(l); }
    public void removeLimitLine(LimitLine l) { limitLines.remove(l); }
    public void removeAllLimitLines() { limitLines.clear(); }
    public List<LimitLine> getLimitLines() { return limitLines; }
}
