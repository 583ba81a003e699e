// Stand-in for firebase-storage's FirebaseStorage (not served here). Working local replacement: the
// bucket is a folder on this machine, taken from the system property "firebase.storage.dir", else
// "firebase-storage" under java.io.tmpdir (the app's cache dir on Android).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    /**
     * Needs no FirebaseApp here; the real one throws IllegalStateException without an initialized
     * default app.
     */
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("firebase.storage.dir");
            if (dir == null) {
                dir = new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath();
            }
            instance = new FirebaseStorage(new File(dir));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
