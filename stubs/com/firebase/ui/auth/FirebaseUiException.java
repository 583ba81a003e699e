// Stand-in for FirebaseUI auth's FirebaseUiException (the app's FirebaseUI version is not served):
// an exception carrying a FirebaseUI error code.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int code) {
        // Message gives the bare code, not FirebaseUI's friendly wording.
        this(code, "Error code: " + code);
    }

    public FirebaseUiException(int code, String message) {
        super(message);
        errorCode = code;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
