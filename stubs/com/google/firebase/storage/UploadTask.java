// Stand-in for firebase-storage's UploadTask (not served here). The upload starts on the caller's
// next looper turn (or a new thread when the caller has no looper), so listeners added right after
// putBytes see its progress; it writes the bytes and their metadata into the local bucket folder.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final StorageReference reference;
    private final byte[] bytes;

    UploadTask(StorageReference reference, byte[] bytes) {
        this.reference = reference;
        this.bytes = bytes;
    }

    void schedule() {
        Runnable upload = new Runnable() {
            @Override
            public void run() {
                upload();
            }
        };
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(upload);
        } else {
            new Thread(upload).start();
        }
    }

    private void upload() {
        try {
            StorageMetadata metadata = reference.write(bytes);
            // Progress is reported once, after the whole file is written, with every byte already
            // counted; the real upload reports progress repeatedly as its chunks go.
            notifyProgress(new TaskSnapshot(bytes.length, null));
            completion.setResult(new TaskSnapshot(bytes.length, metadata));
        } catch (IOException e) {
            completion.setException(new StorageException(StorageException.ERROR_UNKNOWN, "Upload failed", e));
        }
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final StorageMetadata metadata;

        TaskSnapshot(long bytesTransferred, StorageMetadata metadata) {
            this.bytesTransferred = bytesTransferred;
            this.metadata = metadata;
        }

        public UploadTask getTask() {
            return UploadTask.this;
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return bytes.length;
        }
    }
}
