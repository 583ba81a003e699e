/*
 * Mutable holder with a getter and a setter for each field. A zero icon, title or colour means
 * that part is not set, and the adapter then skips it when binding the row.
 */
package unnamed;

/**
 * One phase row of a plan day (warm-up, walk, run, sprint, cool-down): its length in seconds,
 * icon, title, colour and whether a connector leads to the next row.
 */
public class TrainingItem {
    /**
     * In seconds. The adapter multiplies it by 1000 for formatDuration, so 90 is passed as 90000
     * ms.
     */
    private int value;
    private int iconRes;
    /**
     * A string resource id, or 0 for none.
     */
    private int titleRes;
    /**
     * When false the adapter makes the connector INVISIBLE, so it keeps its space in the row.
     */
    private boolean showConnector;
    /** 0 keeps the default colour. */
    private int color;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public boolean isShowConnector() {
        return showConnector;
    }

    public void setShowConnector(boolean showConnector) {
        this.showConnector = showConnector;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
