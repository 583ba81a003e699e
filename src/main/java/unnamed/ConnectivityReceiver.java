/*
 * Broadcast receiver that clears the owning BatteryStateMonitor's charging flag on every broadcast
 * it receives, whatever the intent's action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
    final BatteryStateMonitor owner;

    ConnectivityReceiver(BatteryStateMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.owner.charging = false;
    }

}
