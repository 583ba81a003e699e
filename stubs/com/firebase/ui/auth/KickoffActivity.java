// Stand-in for FirebaseUI auth's sign-in activity. The sign-in service is not rebuilt, so the flow
// ends at once: RESULT_CANCELED with an IdpResponse whose error is PROVIDER_ERROR (4), and no user.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(IdpResponse.EXTRA_IDP_RESPONSE,
                new IdpResponse(new FirebaseUiException(4, "Sign-in is not available in this build")));
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
