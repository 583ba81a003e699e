/*
 * Maps a SKU to the purchase type stored after a successful purchase: 2 for the two monthly SKUs,
 * 3 for the five yearly ones, and -1 for anything else. A null SKU also gives -1, since equals is
 * called on the constants.
 */
package running.tracker.gps.map.iap.purchase;

public class PurchaseTypes {
    public static int getPurchaseType(String sku) {
        if ("running.tracker.gps.map.monthly".equals(sku)
                || "running.tracker.gps.map.monthly.second".equals(sku)) {
            return 2;
        } else if ("running.tracker.gps.map.yearly".equals(sku)
                || "running.tracker.gps.map.yearly.second".equals(sku)
                || "running.tracker.gps.map.yearly.christmas".equals(sku)
                || "running.tracker.gps.map.yearly.friday".equals(sku)
                || "running.tracker.gps.map.yearly.newyear".equals(sku)) {
            return 3;
        }
        return -1;
    }
}
