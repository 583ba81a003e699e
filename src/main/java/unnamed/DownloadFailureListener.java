/*
 * Failure half of the download listener pair. It passes the task's fail method the exception
 * message, prefixed with "Download failed:".
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

class DownloadFailureListener implements OnFailureListener {
    final DataBackupTask task;

    DownloadFailureListener(DataBackupTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Exception e) {
        task.fail("Download failed:" + e.getMessage());
    }
}
