// Stand-in for firebase-auth's FirebaseUser (not served here): the members the app reads.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getDisplayName();
}
