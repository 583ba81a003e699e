package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stores the remote service interface once the service is connected.
 */
final class RemoteServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // Each connect replaces the stored interface with one built from the new binder.
        RemoteServiceHolder.service = RemoteServiceAdapter.asInterface(com.facebook.B.e(), service);
    }

    /**
     * The stored interface is not cleared on disconnect, so RemoteServiceHolder.service keeps its
     * last value.
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
        // NO OP
    }
}
