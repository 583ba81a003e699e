/*
 * Extends WorkoutSegment with public position fields and their setters, and with getters for name,
 * tips and frames. Those three have no setters here and, being protected, can be assigned only
 * from this package or subclasses.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Warm-up or cool-down segment, which also carries its place among the plan's segments and, for a
 * warm-up action, its name, spoken tips and animation frames.
 */
public class WarmUpSegment extends WorkoutSegment {
    public int totalSegments;
    public int segmentIndex;
    protected String name;
    protected ArrayList<String> tips;
    protected ActionFrameList frames;

    public WarmUpSegment(int type, int durationMs) {
        super(type, durationMs);
    }

    public void setTotalSegments(int totalSegments) {
        this.totalSegments = totalSegments;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public String getName() {
        return name;
    }

    /** The first spoken tip, or null when the action has none. */
    public String getTip() {
        // Only the first tip is ever returned. The null check comes first, so a list that was
        // never set does not throw.
        return tips == null || tips.isEmpty() ? null : tips.get(0);
    }

    public ActionFrameList getAnimation() {
        return frames;
    }
}
