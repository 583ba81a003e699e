/*
 * Immutable holder of one interstitial id string, set only at construction.
 */
package unnamed;

/**
 * A single placement or slot id of one network.
 */
public class FanInterstitialId {
    private final String id;

    public FanInterstitialId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
