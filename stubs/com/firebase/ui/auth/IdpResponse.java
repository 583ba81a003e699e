// Stand-in for FirebaseUI auth's IdpResponse: the result a sign-in flow puts on its result intent.
package com.firebase.ui.auth;

import android.content.Intent;

import java.io.Serializable;

/**
 * Serializable here, whereas FirebaseUI's IdpResponse is Parcelable.
 */
public class IdpResponse implements Serializable {
    static final String EXTRA_IDP_RESPONSE = "extra_idp_response";

    private final FirebaseUiException error;

    IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    /** Returns the response carried by a sign-in result intent, or null when it carries none. */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null) {
            return null;
        }
        return (IdpResponse) resultIntent.getSerializableExtra(EXTRA_IDP_RESPONSE);
    }

    public FirebaseUiException getError() {
        return error;
    }
}
