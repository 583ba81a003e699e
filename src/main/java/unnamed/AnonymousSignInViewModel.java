/*
 * Keeps a FirebaseAuth bound to the app chosen by the flow arguments. When an activity attaches,
 * it publishes an initial result and then chains a success listener and a failure listener onto
 * the task that auth.b() returns. attachActivity() dereferences the auth field, so initialize()
 * must have run first.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.User;
import com.firebase.ui.auth.ui.HelperActivityBase;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

public class AnonymousSignInViewModel extends AuthResultHandler<FlowParameters> {

    /**
     * The {@link FirebaseAuth} all sign in operations are delegated to.
     */
    public FirebaseAuth auth;

    public AnonymousSignInViewModel(Application application) {
        super(application);
    }

    private FirebaseAuth createAuth() {
        // Passes the flow arguments' a field through FirebaseApp.a and takes the FirebaseAuth
        // instance for that result.
        return FirebaseAuth.getInstance(FirebaseApp.a(getArguments().a));
    }

    //
    // Lifecycle methods
    //
    @Override
    protected void initialize() {
        auth = createAuth();
    }

    @Override
    public void attachActivity(HelperActivityBase activity) {
        // The initial result is set before the task gets its listeners, so it comes before
        // anything those listeners publish.
        setResult(com.firebase.ui.auth.data.model.g.a());
        auth.b()
                .a(new SignInSuccessListener2(this))
                .a(new AnonymousSignInFailureListener(this));
    }

    private IdpResponse buildResponse(boolean isNewUser) {
        // Builds a User with the provider string "anonymous" and a null second value, then wraps
        // it in an IdpResponse that carries the isNewUser flag.
        User user = new User.a("anonymous", null).a();
        IdpResponse.a builder = new IdpResponse.a(user);
        builder.a(isNewUser);
        return builder.a();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No-op
    }
}
