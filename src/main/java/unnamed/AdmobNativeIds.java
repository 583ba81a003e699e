/*
 * Immutable triple of string ids with getters. The constructor does not check its arguments, so
 * any of the three may be null.
 */
package unnamed;

/**
 * An admob unit id with its hk_id and sg_id variants.
 */
public class AdmobNativeIds {
    private final String id;
    private final String hkId;
    private final String sgId;

    public AdmobNativeIds(String id, String hkId, String sgId) {
        this.id = id;
        this.hkId = hkId;
        this.sgId = sgId;
    }

    public String getId() {
        return id;
    }

    public String getHkId() {
        return hkId;
    }

    public String getSgId() {
        return sgId;
    }
}
