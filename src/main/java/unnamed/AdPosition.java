/*
 * Immutable holder of a placement's key string, read back through getKey.
 */
package unnamed;

/**
 * An ad placement, named by the key its stored order and no-click area are kept under.
 */
public class AdPosition {
    private final String key;

    public AdPosition(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
