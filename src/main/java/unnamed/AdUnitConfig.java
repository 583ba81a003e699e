/*
 * Holds a fixed unit id and one mutable Bundle. getParams returns the same Bundle on every call,
 * so entries a caller puts into it stay there.
 */
package unnamed;

import android.os.Bundle;

/**
 * One ad unit: its id plus the extra params (layout_id, hk_id, sg_id, ...) the network reads.
 */
public class AdUnitConfig {
    private final String id;
    private final Bundle params = new Bundle();

    public AdUnitConfig(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Bundle getParams() {
        return params;
    }
}
