/*
 * Immutable record of one ad source in a placement's list: the channel name, the entry type code
 * and the AdUnitConfig to load. AdViewList holds these in the order they are tried.
 */
package unnamed;

/**
 * An entry of a placement's ad list: the network channel name, the entry type ("h" main, "r"
 * retry, "n" any) and the unit it loads.
 */
public class AdChannel {
    private final String name;
    private final String type;
    private final AdUnitConfig config;

    public AdChannel(String name, String type, AdUnitConfig config) {
        this.name = name;
        this.type = type;
        this.config = config;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public AdUnitConfig getConfig() {
        return config;
    }
}
