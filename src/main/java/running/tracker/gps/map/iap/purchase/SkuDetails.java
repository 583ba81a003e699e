package running.tracker.gps.map.iap.purchase;

/**
 * A product as the store lists it, with its formatted price.
 */
public class SkuDetails {
    private final String price;

    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
