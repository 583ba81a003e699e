/*
 * On success, posts a result built by AnonymousSignInViewModel.buildResponse, using whether the
 * AuthResult's additional user info marks a new user.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

class SignInSuccessListener2 implements OnSuccessListener<AuthResult> {
    final AnonymousSignInViewModel handler;

    SignInSuccessListener2(AnonymousSignInViewModel anonymousSignInViewModel) {
        this.handler = anonymousSignInViewModel;
    }

    @Override
    public void onSuccess(AuthResult authResult) {
        AnonymousSignInViewModel anonymousSignInViewModel = this.handler;
        anonymousSignInViewModel.postResult(com.firebase.ui.auth.data.model.g.a(AnonymousSignInViewModel.buildResponse(anonymousSignInViewModel, authResult.getAdditionalUserInfo().isNewUser())));
    }
}
