/*
 * An immutable holder of one id string, set once in the constructor.
 */
package unnamed;

/**
 * A single placement or slot id of one network.
 */
public class VkVideoId {
    private final String id;

    public VkVideoId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
