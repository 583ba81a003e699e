/*
 * Keeps a charging flag for the device. register() seeds the flag from the last battery status
 * broadcast, then registers two receivers for power connected and disconnected broadcasts, each
 * built with this monitor. An atomic flag guards register() and unregister(), so repeated calls to
 * either do nothing until the other has run.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tracks whether the device is charging.
 */
class BatteryStateMonitor {
    private final Context context;
    boolean charging;

    private static final IntentFilter batteryChangedFilter =
            new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    private static final IntentFilter powerConnectedFilter =
            new IntentFilter(Intent.ACTION_POWER_CONNECTED);
    private static final IntentFilter powerDisconnectedFilter =
            new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);

    private final BroadcastReceiver connectedReceiver;
    private final BroadcastReceiver disconnectedReceiver;

    private final AtomicBoolean registered;

    public BatteryStateMonitor(Context context) {
        this.context = context;
        connectedReceiver = new PowerConnectedReceiver(this);
        disconnectedReceiver = new ConnectivityReceiver(this);
        registered = new AtomicBoolean(false);
    }

    public void register() {
        if (registered.getAndSet(true)) {
            return;
        }

        // Passing a null receiver with ACTION_BATTERY_CHANGED returns the current sticky intent
        // without registering anything.
        Intent statusIntent = context.registerReceiver(null, batteryChangedFilter);
        // A missing intent or extra gives -1, which counts as not charging, while a full battery
        // counts as charging.
        int status = statusIntent != null ? statusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) : -1;
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;

        context.registerReceiver(connectedReceiver, powerConnectedFilter);
        context.registerReceiver(disconnectedReceiver, powerDisconnectedFilter);
    }

    public boolean isCharging() {
        return charging;
    }

    public void unregister() {
        if (!registered.getAndSet(false)) {
            return;
        }
        context.unregisterReceiver(connectedReceiver);
        context.unregisterReceiver(disconnectedReceiver);
    }
}
