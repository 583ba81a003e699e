package running.tracker.gps.map.dialog.weightdailog;

/**
 * A weight confirmed in WeightDialog: the body weight in kg and the chosen day as epoch
 * milliseconds. WeightDialog passes 0.0 for the first and last arguments, which nothing reads.
 */
public class WeightInput {
    public final double weight;
    public final long timeMillis;

    public WeightInput(double unusedBefore, double weight, long timeMillis, double unusedAfter) {
        this.weight = weight;
        this.timeMillis = timeMillis;
    }
}
