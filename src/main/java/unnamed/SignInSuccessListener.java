/*
 * Success listener for a Firebase sign-in task. It passes the resulting AuthResult, together with
 * the IdpResponse captured at construction, to the owner's handleSuccess.
 */
package unnamed;

import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

class SignInSuccessListener implements OnSuccessListener<AuthResult> {
    final PhoneAuthHandler owner;
    final IdpResponse response;

    SignInSuccessListener(PhoneAuthHandler owner, IdpResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onSuccess(AuthResult authResult) {
        this.owner.handleSuccess(this.response, authResult);
    }
}
