/*
 * Builds splits over fixed spans of time from per-minute samples. computeSplitsByTime records how
 * long the last minute ran, and then SplitCalculator.computeSplits calls buildSplits.
 */
package running.tracker.gps.map.vo;

import java.util.ArrayList;
import java.util.List;

import unnamed.RunRecord;

public class TimeSplitCalculator extends SplitCalculator<RunRecord.MinSplit> {
    private int splitMinutes;
    private long remainderSeconds;

    public TimeSplitCalculator(int splitSeconds) {
        super();
        // buildSplits multiplies this value by 60 to get the split length in seconds.
        splitMinutes = splitSeconds;
    }

    /**
     * For example, 125500 ms leaves a remainder of 5500 ms, which truncates to 5 seconds.
     */
    public List<SplitSegment> computeSplitsByTime(int unitType, long totalTime, List<RunRecord.MinSplit> items) {
        // seconds of the last, unfinished minute
        remainderSeconds = (long) (totalTime % 60000.0f / 1000.0f);
        return super.computeSplits(unitType, items);
    }

    @Override
    public List<SplitSegment> buildSplits(float unitKm, List<RunRecord.MinSplit> serieses) {
        List<SplitSegment> allSegments = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        long duration = 0L;
        float sumSpeed = 0.0f;
        int total = 0;
        float lastSpeed = 0.0f;
        for (int i = 0; i < serieses.size(); ++i) {
            RunRecord.MinSplit series = serieses.get(i);
            if (series == null) {
                continue;
            }
            duration += (i == serieses.size() - 1) ? remainderSeconds : 60L;
            // Each getRawSpeed is treated as a running total, so sumSpeed collects its rise over
            // the split. Pace is the minutes divided by that rise over unitKm; 1 minute with a
            // rise of 250 and unitKm 1000 gives 4.
            sumSpeed += series.getRawSpeed() - lastSpeed;
            lastSpeed = series.getRawSpeed();
            values.add(series.getRawValue());
            if (duration >= splitMinutes * 60) {
                float items = duration / 60.0f / (sumSpeed / unitKm);
                // endDistance holds elapsed seconds; with 5-minute splits, the second split ends
                // at 1 * 300 + 300 = 600.
                addSplit(allSegments, items, values, total * splitMinutes * 60 + duration);
                values.clear();
                total += 1;
                duration = 0L;
                sumSpeed = 0.0f;
            }
        }
        if (duration > 0L) {
            float items2 = duration / 60.0f / (sumSpeed / unitKm);
            addSplit(allSegments, items2, values, total * splitMinutes * 60 + duration);
            values.clear();
        }
        return allSegments;
    }
}
