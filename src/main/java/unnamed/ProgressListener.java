/*
 * Progress listener for a storage upload that turns transferred bytes into a percentage and posts
 * it with the task's status.
 */
package unnamed;

import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;

/**
 * Reports upload progress as a percentage under the task's current status.
 */
class ProgressListener implements OnProgressListener<UploadTask.TaskSnapshot> {
    final DataBackupTask task;

    ProgressListener(DataBackupTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(UploadTask.TaskSnapshot snapshot) {
        long total = snapshot.getTotalByteCount();
        // The value is multiplied by 100 before the integer division, so 512 of 2048 bytes gives
        // 25. An unknown total of 0 or less reports 100.
        int percent = total > 0 ? (int) (snapshot.getBytesTransferred() * 100 / total) : 100;
        task.postProgress(task.getStatus(), percent);
    }
}
