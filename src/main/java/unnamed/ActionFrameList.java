/*
 * Wraps an ordered list of ActionFrame with indexed access, a count and an emptiness test, so
 * callers step through the frames by index from 0 to getFrameCount() - 1.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The frames of a warm-up action's animation, in playing order.
 */
public class ActionFrameList implements Serializable {
    private final ArrayList<ActionFrame> frames;

    public ActionFrameList(ArrayList<ActionFrame> frames) {
        // A null argument becomes an empty list, so getFrameCount returns 0 and isPlayable returns
        // false instead of failing. A non-null list is kept as given.
        this.frames = frames != null ? frames : new ArrayList<ActionFrame>();
    }

    public ActionFrame getFrame(int index) {
        // Throws IndexOutOfBoundsException outside 0 to count - 1, which means any index fails on
        // an empty list.
        return frames.get(index);
    }

    public int getFrameCount() {
        return frames.size();
    }

    /** There is something to show only when the list has frames. */
    public boolean isPlayable() {
        return !frames.isEmpty();
    }
}
