/*
 * Serializable bean. getGradientColors, getColors and getDayArray all return the same stored
 * array, and getColor returns the accent colour. The array is kept by reference, so editing it
 * after setGradientColors also changes this object.
 */
package unnamed;

import java.io.Serializable;

/**
 * Look of a training plan: gradient colours, accent colour and type icon. Passed between screens
 * as an extra.
 */
public class PlanInfo implements Serializable {
    private int[] gradientColors;
    private int accentColor;
    private int typeIconRes;

    public int[] getGradientColors() {
        return gradientColors;
    }

    public int[] getColors() {
        return gradientColors;
    }

    public int[] getDayArray() {
        return gradientColors;
    }

    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
    }

    public int getColor() {
        return accentColor;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setTypeIconRes(int typeIconRes) {
        this.typeIconRes = typeIconRes;
    }
}
