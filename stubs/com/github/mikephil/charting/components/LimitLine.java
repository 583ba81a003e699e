// Stand-in for MPAndroidChart 2.x: a labelled line marking one value on an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {
    private final float limit;
    private String label = "";
    private int lineColor = Color.rgb(237, 91, 91);
    /**
     * Fixed width; the library's LimitLine also offers setLineWidth to change it.
     */
    private final float lineWidth = dp(1f);

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() { return limit; }
    public void setLabel(String label) { this.label = label; }
    public String getLabel() { return label; }
    public void setLineColor(int color) { lineColor = color; }
    public int getLineColor() { return lineColor; }
    public float getLineWidth() { return lineWidth; }
}
