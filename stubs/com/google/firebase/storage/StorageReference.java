// Stand-in for firebase-storage's StorageReference (not served here). Working local replacement: an
// object at path P lives in <bucket>/objects/P, its generation and MD5 in <bucket>/metadata/P.
package com.google.firebase.storage;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        return new StorageReference(root, path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * Reads the file on the calling thread and returns an already finished task, whereas the real
     * download runs in the background.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File file = objectFile();
        if (!file.isFile()) {
            return Tasks.forException(notFound());
        }
        if (file.length() > maxDownloadSizeBytes) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN,
                    "the maximum allowed buffer size was exceeded", null));
        }
        try {
            return Tasks.forResult(readAll(file));
        } catch (IOException e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, "Download failed", e));
        }
    }

    /**
     * Also read at once on the calling thread, unlike the real request, which runs in the
     * background.
     */
    public Task<StorageMetadata> getMetadata() {
        if (!objectFile().isFile()) {
            return Tasks.forException(notFound());
        }
        try {
            Properties props = new Properties();
            InputStream in = new FileInputStream(metadataFile());
            try {
                props.load(in);
            } finally {
                in.close();
            }
            return Tasks.forResult(new StorageMetadata(props.getProperty("generation"), props.getProperty("md5Hash")));
        } catch (IOException e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, "Metadata read failed", e));
        }
    }

    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask(this, bytes);
        task.schedule();
        return task;
    }

    /** Stores the bytes and returns their new metadata; a later generation replaces an earlier one. */
    synchronized StorageMetadata write(byte[] bytes) throws IOException {
        String md5;
        try {
            md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        // Generations are microsecond timestamps, as in Cloud Storage.
        String generation = String.valueOf(System.currentTimeMillis() * 1000);
        writeAtomically(objectFile(), bytes);
        Properties props = new Properties();
        props.setProperty("generation", generation);
        props.setProperty("md5Hash", md5);
        File meta = metadataFile();
        meta.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(meta);
        try {
            props.store(out, null);
        } finally {
            out.close();
        }
        return new StorageMetadata(generation, md5);
    }

    private File objectFile() {
        return new File(new File(root, "objects"), path);
    }

    private File metadataFile() {
        return new File(new File(root, "metadata"), path);
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                "Object does not exist at location: " + path, null);
    }

    private static byte[] readAll(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    throw new IOException("Unexpected end of " + file);
                }
                off += n;
            }
        } finally {
            in.close();
        }
        return data;
    }

    private static void writeAtomically(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("Cannot store " + file);
        }
    }
}
