/*
 * When a change is reported and the GpsChecker still has a host activity, clears its isChecking
 * flag and calls requestGps(false) to check GPS again.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class SettingsObserver extends ContentObserver {

    final WorkoutFragment.GpsChecker owner;

    SettingsObserver(WorkoutFragment.GpsChecker owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (owner.hostActivity == null) {
            return;
        }
        owner.isChecking = false;
        owner.requestGps(false);
    }
}
