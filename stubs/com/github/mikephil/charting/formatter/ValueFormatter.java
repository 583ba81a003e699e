// Stand-in for MPAndroidChart 2.x (customised fork): formats axis labels and drawn values.
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {
    String format(float value);
}
