/*
 * Immutable wrapper around one video ad id, fixed when constructed and only read afterwards.
 */
package unnamed;

/**
 * A single placement or slot id of one network.
 */
public class FanVideoId {
    private final String id;

    public FanVideoId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
