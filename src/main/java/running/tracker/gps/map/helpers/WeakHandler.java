/*
 * Delivers messages on the handler's looper to a weakly held listener and drops them once that
 * listener has been collected. The no-argument Handler constructor binds it to the looper of the
 * constructing thread.
 */
package running.tracker.gps.map.helpers;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its listener only weakly, so it does not keep the listener alive.
 */
public class WeakHandler<T extends WeakHandler.MessageListener> extends Handler {

    private WeakReference<T> listenerRef = null;

    public WeakHandler(T p) {
        listenerRef = new WeakReference<>(p);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null) {
            // Any Throwable from the listener, Errors included, is printed and swallowed rather
            // than propagated to the looper.
            try {
                listener.onMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
