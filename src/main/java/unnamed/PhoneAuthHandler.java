/*
 * Completes a phone-number sign-in. If the response fails its f() check, the state is set from its
 * b() value and nothing else happens. If e() is not "phone", an IllegalStateException is thrown.
 * Otherwise the state is set through g.a() and the credential goes to CredentialAuthHelper, with
 * success and failure listeners chained on.
 */
package unnamed;

import android.app.Application;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.PhoneAuthCredential;

public class PhoneAuthHandler extends AuthViewModel {
    public PhoneAuthHandler(Application application) {
        super(application);
    }

    public void signInWithPhone(PhoneAuthCredential phoneAuthCredential, IdpResponse response) {
        if (!response.f()) {
            setResultState(com.firebase.ui.auth.data.model.g.a(response.b()));
            return;
        }
        if (!response.e().equals("phone")) {
            throw new IllegalStateException("This handler cannot be used without a phone response.");
        }

        setResultState(com.firebase.ui.auth.data.model.g.a());
        CredentialAuthHelper.getInstance()
                .signInWithCredential(getAuth(), getArguments(), phoneAuthCredential)
                .a(new SignInSuccessListener(this, response))
                .a(new SignInFailureListener(this));
    }
}
