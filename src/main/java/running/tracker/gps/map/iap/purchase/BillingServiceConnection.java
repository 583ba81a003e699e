/*
 * Receives the billing service binding for a helper and its setup listener. On connection it hands
 * the binder to a ServiceConnectedTask on a new thread. On disconnection it clears the helper's
 * service field.
 */
package running.tracker.gps.map.iap.purchase;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BillingServiceConnection implements ServiceConnection {
    final IabHelper helper;

    final IabHelper.OnIabSetupFinishedListener listener;

    BillingServiceConnection(IabHelper helper, IabHelper.OnIabSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        // If the helper is already disposed, the late binding is ignored: no setup runs and the
        // listener is never called.
        if (helper.disposed) {
            return;
        }
        // Setup makes blocking remote calls, so it runs on its own thread instead of the thread
        // delivering this callback.
        new Thread(new ServiceConnectedTask(this, service)).start();
    }

    public void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        helper.service = null;
    }
}
