package running.tracker.gps.map.iap.purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * What a store query returned: owned purchases and product details, each by product id. A
 * product the store did not report gives null. With the billing stand-in (billing unavailable) no
 * query succeeds, so no inventory is ever filled.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
