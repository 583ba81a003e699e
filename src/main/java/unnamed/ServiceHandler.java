package unnamed;

import android.os.Handler;
import android.os.Message;

class ServiceHandler extends Handler {
    final WorkoutFragment owner;

    ServiceHandler(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        // what 3 binds and starts, 4 binds the map callback, and 10 shows the start cover unless
        // DebugConfig.f_mask is 1. Other values are ignored.
        if (what != 3) {
            if (what != 4) {
                if (what == 10 && DebugConfig.f_mask != 1) {
                    this.owner.showGpsCover(false);
                }
            } else {
                this.owner.bindMapCallback();
            }
        } else {
            this.owner.bindAndStart();
        }
    }
}
