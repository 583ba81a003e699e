/*
 * Success callback of a storage metadata request: it writes a timing line to the backup task's
 * log, then passes the returned metadata on to the task.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

/**
 * Logs how long the metadata request took, then hands the metadata to the task.
 */
class MetadataSuccessListener implements OnSuccessListener<StorageMetadata> {
    final DataBackupTask task;
    /**
     * Millisecond clock value taken by the caller when the request was sent; the logged time is
     * the current time minus this.
     */
    final long startTime;

    MetadataSuccessListener(DataBackupTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(StorageMetadata storageMetadata) {
        task.postLog("getMetadata:" + (System.currentTimeMillis() - startTime) + "ms");
        task.handleMetadata(storageMetadata);
    }
}
