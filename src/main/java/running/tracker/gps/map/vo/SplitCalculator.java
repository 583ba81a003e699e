/*
 * Shared engine that turns run samples into split segments. computeSplits chooses the unit
 * distance, and the subclass's buildSplits groups samples and calls addSplit once per split. A
 * second pass then scales each segment against extremes gathered during the first pass: the
 * overall value range, the highest and lowest segment average, and the fastest and slowest speed.
 * These extremes live in instance fields that only the constructor sets up, so they carry over
 * into any later call on the same instance.
 */
package running.tracker.gps.map.vo;

import java.util.ArrayList;
import java.util.List;

import unnamed.RunRecord;
import unnamed.UnitConverter;

public abstract class SplitCalculator<T extends RunRecord.Sample> {
    private float maxValue;
    private float minValue;
    private float maxAverage;
    private float minAverage;
    private int maxAverageIndex;
    private int minAverageIndex;
    private float maxSpeed;
    private float minSpeed;
    private int maxSpeedIndex;
    private int minSpeedIndex;

    public SplitCalculator() {
        super();
        // 50000 marks a value that has not been set yet
        maxValue = 50000.0f;
        minValue = 50000.0f;
        maxAverage = 50000.0f;
        minAverage = 50000.0f;
        maxAverageIndex = 0;
        minAverageIndex = 0;
        maxSpeed = 0.0f;
        minSpeed = 0.0f;
        maxSpeedIndex = 0;
        minSpeedIndex = 0;
    }

    public List<SplitSegment> computeSplits(int unitType, List<T> items) {
        if (items == null) {
            return null;
        }
        float splitDistance = 1000.0f;
        if (unitType == 1) {
            // Type 1 uses one mile, converted by UnitConverter.milesToKm and scaled by 1000, as
            // the unit distance; every other type uses 1000.
            splitDistance = UnitConverter.milesToKm(1.0f) * 1000.0f;
        }
        List<SplitSegment> allSegments = buildSplits(splitDistance, items);
        // When every value is equal, distRange is 0 and float division yields NaN rather than
        // throwing.
        float distRange = maxValue - minValue;
        for (int i = 0; i < allSegments.size(); ++i) {
            SplitSegment segment = allSegments.get(i);
            if (segment == null) {
                continue;
            }
            segment.normalizedAvg = (segment.avgValue - minValue) / distRange;
            segment.secondaryValues = new ArrayList<>();
            for (int j = 0; j < segment.values.size(); ++j) {
                float item2 = segment.values.get(j);
                segment.secondaryValues.add((item2 - minValue) / distRange);
                // lowIndex and maxValue end at the last position in this segment that holds the
                // overall highest or lowest value. If no value matches, lowIndex stays -1.
                if (item2 == maxValue || item2 == minValue) {
                    segment.lowIndex = j;
                    segment.maxValue = item2;
                }
            }
            if (i == maxAverageIndex || i == minAverageIndex) {
                segment.highlighted = true;
            } else {
                segment.highlighted = false;
            }
            List<Float> values = segment.values;
            if (values != null && values.size() > 0) {
                // A segment with a single value compares it with the next segment's first value
                // instead; a single-value last segment keeps a delta of 0.
                if (segment.values.size() > 1) {
                    segment.delta = values.get(values.size() - 1) - segment.values.get(0);
                } else {
                    int index = i + 1;
                    if (index < allSegments.size()) {
                        SplitSegment segment2 = allSegments.get(index);
                        if (segment2 != null && segment2.values.size() > 0) {
                            segment.delta = segment2.values.get(0) - segment.values.get(0);
                        }
                    }
                }
            }
            if (maxSpeed != 0.0f) {
                if (segment.pace == 0.0f) {
                    segment.relativeSpeed = 0.0f;
                } else {
                    // Gives speed relative to the fastest split. Paces of 5 and 4 give 0.2 / 0.25
                    // = 0.8, and the fastest split gets 1.
                    segment.relativeSpeed = 1.0f / segment.pace / maxSpeed;
                }
            } else {
                segment.relativeSpeed = 1.0f;
            }
            // Markers need at least two segments. If one segment is both fastest and slowest,
            // marker 2 wins because it is set last.
            if (allSegments.size() > 1) {
                if (i == maxSpeedIndex) {
                    segment.marker = 1;
                }
                if (i == minSpeedIndex) {
                    segment.marker = 2;
                }
            }
        }
        return allSegments;
    }

    protected abstract List<SplitSegment> buildSplits(float unitDistance, List<T> list);

    /**
     * total becomes endDistance. values is copied into the segment, so callers can clear their own
     * list afterwards.
     */
    protected void addSplit(List<SplitSegment> allSegments, float pace, List<Float> values, float total) {
        SplitSegment segment = new SplitSegment();
        allSegments.add(segment);
        float currentSpeed = 0.0f;
        float sum = 0.0f;
        // A pace of 100 or more, including Infinity from a zero divisor, counts as 0, and a zero
        // pace gives a speed of 0.
        if (pace >= 100.0f) {
            pace = 0.0f;
        }
        if (pace != 0.0f) {
            currentSpeed = 1.0f / pace;
        }
        if (allSegments.size() == 1) {
            minSpeed = currentSpeed;
            maxSpeed = currentSpeed;
        }
        segment.endDistance = (float) total;
        // The >= and <= comparisons give ties to the later segment; the first segment seeds both
        // speed extremes.
        if (currentSpeed >= maxSpeed) {
            maxSpeed = currentSpeed;
            maxSpeedIndex = allSegments.size() - 1;
        }
        if (currentSpeed <= minSpeed) {
            minSpeed = currentSpeed;
            minSpeedIndex = allSegments.size() - 1;
        }
        segment.pace = pace;
        segment.values.addAll(values);
        for (float v : segment.values) {
            sum += v;
            if (maxValue == 50000.0f || v >= maxValue) {
                maxValue = v;
            }
            if (minValue == 50000.0f || v <= minValue) {
                minValue = v;
            }
        }
        segment.avgValue = sum / (float) (segment.values.size());
        if (maxAverage == 50000.0f || segment.avgValue >= maxAverage) {
            maxAverage = segment.avgValue;
            maxAverageIndex = allSegments.size() - 1;
        }
        if (minAverage == 50000.0f || segment.avgValue <= minAverage) {
            minAverage = segment.avgValue;
            minAverageIndex = allSegments.size() - 1;
        }
    }
}
