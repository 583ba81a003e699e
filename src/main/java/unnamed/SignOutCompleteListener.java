/*
 * Task listener that runs the AuthHelper callback when the sign-out task completes.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Calls the sign-out callback once sign-out has finished, whatever its outcome.
 */
class SignOutCompleteListener implements OnCompleteListener<Void> {
    final FragmentActivity activity;
    final AuthHelper.Callback callback;

    SignOutCompleteListener(FragmentActivity activity, AuthHelper.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // The task's result is never inspected, so a failed sign-out also reports completion. A
        // null callback makes the call do nothing.
        if (callback != null) {
            callback.onComplete();
        }
    }
}
