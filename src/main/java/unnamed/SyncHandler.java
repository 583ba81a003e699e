/*
 * Handler on a given looper that maps message codes to DataBackupTask steps. Each step runs on
 * that looper's thread, whichever thread sent the message.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the steps of a {@link DataBackupTask} on its sync thread: 0 starts the sync, 1 starts the
 * upload, 4 runs the finish action once the metadata request has had a second.
 */
class SyncHandler extends Handler {
    final DataBackupTask task;

    SyncHandler(DataBackupTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                task.startSync();
                break;
            case 1:
                task.startBackup();
                break;
            case 4:
                task.finishSync();
                break;
            // Codes 2 and 3, and any other value, are ignored.
            default:
                break;
        }
    }
}
