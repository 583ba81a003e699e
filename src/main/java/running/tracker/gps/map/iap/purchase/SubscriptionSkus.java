/*
 * Builds a new mutable list of the app's seven subscription product IDs on every call. Callers may
 * change the returned list without affecting later calls.
 */
package running.tracker.gps.map.iap.purchase;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionSkus {

    public static List<String> getSkus() {
        List<String> items = new ArrayList<>();
        items.add("running.tracker.gps.map.monthly");
        items.add("running.tracker.gps.map.yearly");
        items.add("running.tracker.gps.map.monthly.second");
        items.add("running.tracker.gps.map.yearly.second");
        items.add("running.tracker.gps.map.yearly.newyear");
        items.add("running.tracker.gps.map.yearly.friday");
        items.add("running.tracker.gps.map.yearly.christmas");
        return items;
    }
}
