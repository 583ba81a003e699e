/*
 * A warm-up action filled in through setters after construction. name, tips, frames and durationMs
 * are fields inherited from WarmUpSegment, while id and speed belong to this class.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A warm-up action read from the assets: a warm-up segment (type 0) whose length is the time the
 * routine gives it, in seconds, as the tracker counts warm-up steps.
 */
public class ActionInfo extends WarmUpSegment {
    private String id;
    private int speed;

    public ActionInfo() {
        // Passes 0 and 0 to WarmUpSegment. The setters fill in every other value afterwards, so id
        // stays null until setId is called.
        super(0, 0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public ArrayList<String> getTips() {
        return tips;
    }

    public void setTips(ArrayList<String> tips) {
        this.tips = tips;
    }

    public void setFrames(ActionFrameList frames) {
        this.frames = frames;
    }

    public void setTime(int seconds) {
        this.durationMs = seconds;
    }
}
