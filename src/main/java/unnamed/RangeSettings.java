/*
 * Mutable holder for a bounded numeric setting made of an enabled flag, a minimum, a maximum, a
 * step and an offset. These are read and written only through plain getters and setters with no
 * validation, so the minimum may exceed the maximum and the step may be zero or negative.
 */
package unnamed;

public class RangeSettings {
    /**
     * Only offset is given an initial value explicitly; a new instance is disabled, with minimum,
     * maximum and step all 0.
     */
    private boolean enabled;      // 是否启用
    private int minValue;         // 最小值
    private int maxValue;         // 最大值
    private int step;             // 步长
    private int offset = 0;       // 偏移量

    public int getMinValue() {
        return minValue;
    }

    public int getOffset(){
        return offset;
    }
    public int getStep() {return step;}
    public int getMaxValue() {
        return maxValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setOffset(int offset) {this.offset = offset;}

    public void setStep(int step) {
        this.step = step;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
