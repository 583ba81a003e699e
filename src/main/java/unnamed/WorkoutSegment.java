/*
 * A mutable Serializable value holding two public ints, set by the constructor and writable
 * afterwards.
 */
package unnamed;

import java.io.Serializable;

/**
 * One timed step of a plan workout. type selects the phase (0 warm-up, 6 cool-down, which are
 * WarmUpSegment); durationMs is the planned length in milliseconds.
 */
public class WorkoutSegment implements Serializable {
    public int type;
    /**
     * Because this is an int of milliseconds, one segment can last at most about 24.8 days.
     */
    public int durationMs;

    public WorkoutSegment(int type, int durationMs) {
        this.type = type;
        this.durationMs = durationMs;
    }
}
