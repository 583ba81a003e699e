/*
 * Calls its listener's onBroadcast for each broadcast received, without reading the intent. It
 * does nothing while the listener is null.
 */
package running.tracker.gps.map.iap.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards any received broadcast to its listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    private BroadcastListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != listener)
            listener.onBroadcast();
    }

    public interface BroadcastListener {
        void onBroadcast();
    }
}
