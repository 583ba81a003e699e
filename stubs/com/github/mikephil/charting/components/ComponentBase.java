// Stand-in for MPAndroidChart 2.x: what every chart component shares (enabled, offsets, text style).
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected float xOffset = dp(5f);
    protected float yOffset = dp(5f);
    protected float textSize = dp(10f);
    protected int textColor = Color.BLACK;
    protected Typeface typeface;

    /** Converts density-independent pixels to pixels, as the library takes sizes in dp. */
    public static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public float getXOffset() { return xOffset; }
    public float getYOffset() { return yOffset; }
    /**
     * Any size is taken as given here, while MPAndroidChart clamps it to 6 to 24 dp before
     * converting.
     */
    public void setTextSize(float size) { this.textSize = dp(size); }
    public float getTextSize() { return textSize; }
    public void setTextColor(int color) { this.textColor = color; }
    public int getTextColor() { return textColor; }
    public void setTypeface(Typeface tf) { this.typeface = tf; }
    public Typeface getTypeface() { return typeface; }
}
