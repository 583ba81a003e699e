/*
 * Turns one run's distance samples, each worth a tenth of a unit, into split segments.
 * computeSplitsFromLists picks the kilometre or mile list and stores the size of the final partial
 * tenth. It then hands off to SplitCalculator.computeSplits, which calls back into buildSplits
 * with a unit distance that decides how each sample is cast.
 */
package running.tracker.gps.map.vo;

import java.util.ArrayList;
import java.util.List;

import unnamed.RunRecord;
import unnamed.UnitConverter;

public class DistanceSplitCalculator extends SplitCalculator<RunRecord.Sample> {
    private float partialSplit;
    public int splitDistance;

    public DistanceSplitCalculator(int splitDistance) {
        this.splitDistance = splitDistance;
    }

    public List<SplitSegment> computeSplitsFromLists(int type, float totalDistance, List<RunRecord.KmSplit> gpsSplits,
                                                     List<RunRecord.MileSplit> stepSplits) {
        // Dividing by 1000 comes before the remainder step. For example, 5234 gives 5.234, and the
        // remainder step then leaves about 0.34 of a tenth for the last sample.
        float totalDistanceKm = totalDistance / 1000.0f;
        List<RunRecord.Sample> splits = new ArrayList<>();
        if (type == 1) {
            splits.addAll(stepSplits);
            totalDistanceKm = UnitConverter.kmToMiles(totalDistanceKm);
        } else {
            splits.addAll(gpsSplits);
        }
        // fraction of the last unit, in tenths
        this.partialSplit = (totalDistanceKm % 0.1f) * 10.0f;
        return super.computeSplits(type, splits);
    }

    @Override
    public List<SplitSegment> buildSplits(float unitDistance, List<RunRecord.Sample> items) {
        List<SplitSegment> allSegments = new ArrayList<SplitSegment>();
        List<Float> values = new ArrayList<Float>();
        float distance = 0.0f;
        float duration = 0.0f;
        float lastEffort = 0.0f;
        for (int j = 0; j < items.size(); ++j) {
            RunRecord.Sample item = items.get(j);
            if (item == null) {
                continue;
            }
            long time;
            float effort;
            // A unit distance of exactly 1000 comes from a non-mile type, so the list holds
            // KmSplit entries; any other value means MileSplit.
            if (unitDistance == 1000.0f) {
                RunRecord.KmSplit gpsItem = (RunRecord.KmSplit) item;
                time = gpsItem.getRawTime();
                effort = gpsItem.getRawValue();
            } else {
                RunRecord.MileSplit stepItem = (RunRecord.MileSplit) item;
                time = stepItem.getRawTime();
                effort = stepItem.getRawValue();
            }
            if (j == items.size() - 1) {
                distance += this.partialSplit;
            } else {
                ++distance;
            }
            // time is a running total, so each sample adds only its gap since the previous sample.
            // lastEffort is not reset at a split, so the next split starts from the correct time.
            duration += (float) time - lastEffort;
            lastEffort = (float) time;
            values.add(effort);
            if (distance >= (float) this.splitDistance) {
                // Pace is minutes per unit. Ten samples spanning 300000 ms give 5 minutes over 10
                // * 0.1 = 1.0 unit, which is a pace of 5 and an endDistance of 1.0.
                addSplit(allSegments, (float) ((duration / 60000.0f) / (distance * 0.1)), values, (float) (j + 1) * 0.1f);
                values.clear();
                distance = 0.0f;
                duration = 0.0f;
            }
        }
        if (distance > 0.0f) {
            addSplit(allSegments, (float) ((duration / 60000.0f) / (distance * 0.1)), values, (float) items.size() * 0.1f);
            values.clear();
        }
        return allSegments;
    }
}
