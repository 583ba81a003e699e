/*
 * Adds no state or behavior; it only gives the id triple of AdmobNativeIds a type of its own.
 */
package unnamed;

/**
 * An admob interstitial unit id with its hk_id and sg_id variants (the same triple as a native
 * unit's).
 */
public class AdmobInterstitialIds extends AdmobNativeIds {

    public AdmobInterstitialIds(String id, String hkId, String sgId) {
        super(id, hkId, sgId);
    }
}
