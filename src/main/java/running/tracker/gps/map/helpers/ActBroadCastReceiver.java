/*
 * Forwards each broadcast that carries an action to a callback held through a weak reference, so a
 * registered receiver does not keep its callback alive. Broadcasts with no action, or arriving
 * after the callback has been collected, are dropped silently.
 */
package running.tracker.gps.map.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ActBroadCastReceiver<T extends ActBroadCastReceiver.ReceiverCallback> extends BroadcastReceiver {

    private WeakReference<T> listenerRef = null;

    public ActBroadCastReceiver(T listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        ReceiverCallback listener = listenerRef.get();
        if (action != null && listener != null) {
            listener.onAction(context, action, intent);
        }
    }

    public interface ReceiverCallback {
        void onAction(Context context, String action, Intent intent);
    }
}
