/*
 * Abstract view-model base whose subclasses handle an activity result and attach to a
 * HelperActivityBase; T is the input type and g<IdpResponse> the result type passed to
 * AuthViewModelBase.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.ui.HelperActivityBase;

/**
 * Base for handlers that deliver an {@link IdpResponse} result.
 */
public abstract class AuthResultHandler<T> extends AuthViewModelBase<T, com.firebase.ui.auth.data.model.g<IdpResponse>> {
    protected AuthResultHandler(Application application) {
        super(application);
    }

    public abstract void onActivityResult(int i, int i1, Intent intent);

    public abstract void attachActivity(HelperActivityBase act);
}
