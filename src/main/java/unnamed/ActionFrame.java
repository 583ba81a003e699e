/*
 * Immutable pair of an asset path and a display time in ms, forming one step of a frame animation.
 * It is Serializable so an ActionFrameList holding it can be serialized too.
 */
package unnamed;

import java.io.Serializable;

/**
 * One image of a warm-up action's animation: its asset path and how long it stays shown (ms).
 */
public class ActionFrame implements Serializable {
    private final String path;
    private final int speed;

    public ActionFrame(String path, int speed) {
        this.path = path;
        this.speed = speed;
    }

    public String getPath() {
        return path;
    }

    public int getSpeed() {
        return speed;
    }
}
