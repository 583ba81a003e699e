/*
 * Holds a label with two int values; getValue returns the first value when useFirst is true and
 * the second value otherwise.
 */
package running.tracker.gps.map.vo;

public class PairedValueVo {
    public String label;
    public boolean useFirst;
    private int firstValue;
    private int secondValue;

    public PairedValueVo(String label, boolean first) {
        this.label = label;
        this.useFirst = first;
    }

    public void setValues(int firstValue, int secondValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public int getValue() {
        return useFirst ? firstValue : secondValue;
    }
}
