/*
 * Base view model for sign-in flows that publishes IdpResponse result states. Each helper wraps a
 * response in a result state and sends it through publishResult to the inherited setResult.
 */
package unnamed;

import android.app.Application;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;

public abstract class AuthViewModel extends ResultViewModel<IdpResponse> {
    protected AuthViewModel(Application application) {
        super(application);
    }

    protected void publishResult(com.firebase.ui.auth.data.model.g<IdpResponse> state) {
        super.setResult(state);
    }

    protected void onSignInSuccess(IdpResponse response, AuthResult result) {
        publishResult(com.firebase.ui.auth.data.model.g.a(response.a(result)));
    }

    /**
     * Builds a response from the credential and passes it to onSignInResponse instead of
     * publishing it directly.
     */
    protected void onCredentialSignIn(AuthCredential credential) {
        onSignInResponse(new IdpResponse.a(credential).a());
    }

    protected void onSignInResponse(IdpResponse response) {
        publishResult(com.firebase.ui.auth.data.model.g.a(new com.firebase.ui.auth.g(5, response)));
    }
}
