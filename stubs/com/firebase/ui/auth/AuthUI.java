// Stand-in for FirebaseUI auth's AuthUI (the app's FirebaseUI version is not served). The sign-in
// intent opens KickoffActivity, which returns no user; signOut completes at once, as no user is
// ever signed in (see the FirebaseAuth stand-in).
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class AuthUI {
    /** Action of the KickoffActivity stand-in declared in the app manifest. */
    static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Unlike FirebaseUI, which signs out of FirebaseAuth and each provider's client before its
     * task completes, nothing is contacted here.
     */
    public Task<Void> signOut(Context context) {
        return Tasks.forResult(null);
    }

    public static class IdpConfig {
        private final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    /** The logo and providers only shape the real sign-in screen, which this stand-in lacks. */
    public final class SignInIntentBuilder {
        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public Intent build() {
            return new Intent(ACTION_SIGN_IN);
        }
    }
}
