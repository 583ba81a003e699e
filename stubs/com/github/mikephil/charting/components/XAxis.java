// Stand-in for MPAndroidChart 2.x (customised fork): the x axis with one label per x index.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED }

    private XAxisPosition position = XAxisPosition.TOP;
    private List<String> values = new ArrayList<>();
    private int spaceBetweenLabels = 4;
    private int labelsToSkip = -1;
    private int labelBackgroundColor = Color.TRANSPARENT;

    public void setPosition(XAxisPosition pos) { position = pos; }
    public XAxisPosition getPosition() { return position; }
    public void setValues(List<String> values) { this.values = values; }
    public List<String> getValues() { return values; }

    /** Space, in characters, kept between labels when the chart picks how many to skip. */
    public void setSpaceBetweenLabels(int characters) { spaceBetweenLabels = characters; }
    public int getSpaceBetweenLabels() { return spaceBetweenLabels; }

    /** Draws only every (count + 1)th label instead of letting the chart choose. */
    public void setLabelsToSkip(int count) { labelsToSkip = Math.max(0, count); }
    public void resetLabelsToSkip() { labelsToSkip = -1; }
    public boolean isLabelsToSkipCustom() { return labelsToSkip >= 0; }
    public int getLabelsToSkip() { return labelsToSkip; }

    /** Colour filled behind the label band(s) of this axis. */
    public void setLabelBackgroundColor(int color) { labelBackgroundColor = color; }
    public int getLabelBackgroundColor() { return labelBackgroundColor; }
}
