/*
 * Posted to the handler to deliver the refresh's result and inventory to the refresh task's
 * listener on the handler's thread. The inventory is null when the query failed.
 */
package running.tracker.gps.map.iap.purchase;

class NotifyResultTask implements Runnable {

    final InventoryRefreshTask outer;

    final IabResult result;

    final Inventory inventory;

    NotifyResultTask(InventoryRefreshTask outer, IabResult result, Inventory inventory) {
        this.outer = outer;
        this.result = result;
        this.inventory = inventory;
    }

    public void run() {
        outer.listener.onQueryInventoryFinished(result, inventory);
    }
}
