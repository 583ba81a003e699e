/*
 * Runnable that gets the signed-in uid from AuthHelper and, when there is one, passes it to
 * markLoginLeadShown.
 */
package unnamed;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Binds the local workout records to the signed-in user off the main thread; does nothing when
 * signed out.
 */
class AuthBackgroundTask implements Runnable {
    final AppCompatActivity activity;

    AuthBackgroundTask(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String uid = AuthHelper.getUid(activity);
        // TextUtils.isEmpty is true for both null and an empty uid, so a signed-out user skips the
        // call.
        if (!TextUtils.isEmpty(uid)) {
            AuthHelper.markLoginLeadShown(activity, uid);
        }
    }
}
