package running.tracker.gps.map.iap.purchase;

/**
 * A purchase the store reports as owned.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
