/*
 * Immutable group of an integer level with minimum and maximum float values.
 */
package unnamed;

public class LayoutMetrics {
    public final int level;
    public final float maxValue;
    public final float minValue;

    /**
     * The second argument becomes minValue and the third maxValue.
     */
    public LayoutMetrics(int i, float f, float f2) {
        this.level = i;
        this.minValue = f;
        this.maxValue = f2;
    }
}
