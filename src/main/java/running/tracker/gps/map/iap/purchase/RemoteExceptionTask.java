/*
 * Reports billing setup failure with code -1001 to the setup listener when an exception is thrown
 * while checking billing support. With a null listener, nothing happens.
 */
package running.tracker.gps.map.iap.purchase;

class RemoteExceptionTask implements Runnable {

    final ServiceConnectedTask outer;

    RemoteExceptionTask(ServiceConnectedTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        IabHelper.OnIabSetupFinishedListener listener = outer.connection.listener;
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(-1001, "RemoteException while setting up in-app billing."));
        }
    }
}
