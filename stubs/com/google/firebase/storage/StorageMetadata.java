// Stand-in for firebase-storage's StorageMetadata (not served here): the stored object's generation
// and Base64 MD5 hash.
package com.google.firebase.storage;

public class StorageMetadata {
    private final String generation;
    private final String md5Hash;

    StorageMetadata(String generation, String md5Hash) {
        this.generation = generation;
        this.md5Hash = md5Hash;
    }

    public String getGeneration() {
        return generation;
    }

    public String getMd5Hash() {
        return md5Hash;
    }
}
