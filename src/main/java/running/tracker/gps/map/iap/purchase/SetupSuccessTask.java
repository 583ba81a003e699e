/*
 * Posted on the helper's handler after billing setup completes. It reports result code 0 to the
 * setup listener when one was supplied.
 */
package running.tracker.gps.map.iap.purchase;

class SetupSuccessTask implements Runnable {
    final ServiceConnectedTask outer;

    SetupSuccessTask(ServiceConnectedTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        IabHelper.OnIabSetupFinishedListener listener = outer.connection.listener;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
        }
    }
}
