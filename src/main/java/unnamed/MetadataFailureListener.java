/*
 * Handles a failed metadata lookup for DataBackupTask. When the storage error code is -13010, it
 * logs a message and sends message 1 to the task's handler. Any other code is reported through
 * fail with the code and message. An exception raised while doing this is also reported through
 * fail, for example a failed cast when the exception is not a StorageException.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.storage.StorageException;

class MetadataFailureListener implements OnFailureListener {
    final DataBackupTask uploader;

    MetadataFailureListener(DataBackupTask dataBackupTask) {
        uploader = dataBackupTask;
    }

    @Override
    public void onFailure(Exception exc) {
        try {
            // 服务器上不存在该对象
            if (((StorageException) exc).getErrorCode() == -13010) {
                uploader.postLog("\u670d\u52a1\u5668\u4e0a\u65e0\u7528\u6237\u6570\u636e \u7b2c\u4e00\u6b21\u4e0a\u4f20\u6570\u636e");
                uploader.handler.sendEmptyMessage(1);
                // Returning here keeps this case from also being reported through fail below.
                return;
            }
            uploader.fail("getMetadata Failure other error:" + ((StorageException) exc).getErrorCode() + ":" + exc.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            uploader.fail("getMetadata Failure other Exception:" + e.getMessage());
        }
    }
}
