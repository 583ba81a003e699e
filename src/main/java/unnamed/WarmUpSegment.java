package unnamed;

/**
 * Warm-up or cool-down segment, which also carries its place among the plan's segments.
 */
public class WarmUpSegment extends WorkoutSegment {
    public int totalSegments;
    public int segmentIndex;

    public WarmUpSegment(int type, int durationMs) {
        super(type, durationMs);
    }

    public void setTotalSegments(int totalSegments) {
        this.totalSegments = totalSegments;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }
}
