/*
 * A Firebase Storage callback that hands the finished upload's snapshot to
 * DataBackupTask.onUploadComplete. OnSuccessListener fires only on success, so failed uploads
 * never reach it.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;

class UploadSuccessListener implements OnSuccessListener<UploadTask.TaskSnapshot> {
    final DataBackupTask task;

    UploadSuccessListener(DataBackupTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot snapshot) {
        task.onUploadComplete(snapshot);
    }
}
