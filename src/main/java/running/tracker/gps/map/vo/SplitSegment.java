/*
 * Holds one split: its pace, its samples and their average, plus the scaled values, delta, marker
 * and highlight flag that SplitCalculator.computeSplits fills in.
 */
package running.tracker.gps.map.vo;

import java.util.ArrayList;
import java.util.List;

public class SplitSegment {
    public float avgValue;

    public float normalizedAvg;

    public float maxValue;

    public float pace;

    public float relativeSpeed;

    public int lowIndex;

    public boolean highlighted;

    public int marker;

    public float delta;

    public float endDistance;
    public List<Float> values;
    public List<Float> secondaryValues;

    public SplitSegment() {
        values = new ArrayList<>();
        secondaryValues = new ArrayList<>();
        // -1 means no sample in the segment equals the overall highest or lowest value.
        lowIndex = -1;
        delta = 0;
        marker = 0;
        highlighted = false;
    }
}
