/*
 * The success callback does no work itself. It hands the bytes to the task's handler, so merge
 * runs on that handler's thread, not on the thread that delivered the result.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Merges the downloaded payload; the merge runs on the sync thread.
 */
class DownloadSuccessListener implements OnSuccessListener<byte[]> {
    final DataBackupTask task;

    DownloadSuccessListener(DataBackupTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(final byte[] bytes) {
        task.handler.post(new Runnable() {
            @Override
            public void run() {
                // The payload was written with String.getBytes(), so it is read back the same way.
                task.merge(new String(bytes));
            }
        });
    }
}
