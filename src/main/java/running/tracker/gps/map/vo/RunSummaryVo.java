/*
 * Carries one run's results as public fields: timing, distance, speed, calories, elevation, note,
 * route polyline and bounds, plan data, attached records and split sample lists.
 */
package running.tracker.gps.map.vo;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.RunRecord;

public class RunSummaryVo {
    public long endTime;
    public long duration;
    public String uuid;
    public float avgSpeedMps;
    public float calories;
    public float elevationChange;
    public long movingTime;
    public float distance;
    public boolean isPlan;
    public String note;
    public PolylineOptions polyline;
    public LatLngBounds bounds;
    public int feel;
    public SimilarGroupVo similarGroup;
    public int planLevel;
    public Map<Integer, RunRecord.PlanInfo> planInfoMap;
    public boolean shareImage;

    public List<TrackRecordVo> records;
    /**
     * These per-km, per-mile and per-minute lists have the types that
     * DistanceSplitCalculator.computeSplitsFromLists and TimeSplitCalculator.computeSplitsByTime
     * accept.
     */
    public List<RunRecord.KmSplit> kmSamples;
    public List<RunRecord.MileSplit> mileSamples;
    public List<RunRecord.MinSplit> timeSamples;

    /**
     * planLevel starts at -1. polyline and records start empty, while the other lists and maps
     * stay null until assigned.
     */
    public RunSummaryVo() {
        this.planLevel = -1;
        this.shareImage = false;
        this.polyline = new PolylineOptions();
        this.records = new ArrayList<>();
    }
}
