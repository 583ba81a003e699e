// Stand-in for firebase-auth's FirebaseAuth (not served here). The sign-in service is not rebuilt:
// no user is ever signed in, so getCurrentUser() answers null.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Always null here; the real one returns the signed-in user.
     */
    public FirebaseUser getCurrentUser() {
        return null;
    }
}
