/*
 * Wraps Firebase sign-in: it reads the current user, starts the FirebaseUI sign-in screen with
 * Google as the only provider, interprets that screen's result and signs out. startLogin launches
 * with request code 7701, and the host must pass its onActivityResult arguments to
 * handleLoginResult, which claims only that code. getCurrentUser underlies getUid and isLoggedIn
 * and initializes the default FirebaseApp when needed. markLoginLeadShown keeps a JSON object in
 * preferences whose keys are the uids whose workout records were already bound.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.gses.paobujilu.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.utils.CrashLogger;
import running.tracker.gps.map.utils.PrefsHelper;

public class AuthHelper {
    /**
     * Binds local workout records to a uid at most once. A stored value of {"a1":""} with uid "a1"
     * does nothing, while uid "b2" is bound and, on success, saved as {"a1":"","b2":""}. A failed
     * bind leaves the uid out, so the next call tries again. An unparsable stored string falls
     * back to an empty object, so every uid counts as unbound.
     */
    public static void markLoginLeadShown(Context context, String uid) {
        String syncData = PrefsHelper.getString2(context, "workout_sync_uid_data", "");
        JSONObject syncedUids = new JSONObject();
        if (!TextUtils.isEmpty(syncData)) {
            try {
                syncedUids = new JSONObject(syncData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!syncedUids.has(uid)) {
            if (WorkoutRecordDao.bindRecordsToUser(context, uid)) {
                try {
                    syncedUids.put(uid, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                PrefsHelper.putStringSync(context, "workout_sync_uid_data", syncedUids.toString());
                PrefsHelper.putIntAsync(context, "key_login_lead_dialog_show_num", 1);
            }

        }
    }

    public static String getUid(Context context) {
        FirebaseUser user = getCurrentUser(context);
        return user != null ? user.getUid() : "";
    }

    public static boolean isLoggedIn(Context context) {
        return getCurrentUser(context) != null;
    }

    /**
     * FirebaseAuth.getInstance throws IllegalStateException when the default FirebaseApp is not
     * initialized. In that case this initializes it and retries once, and returns null if the
     * retry fails or nobody is signed in.
     */
    public static FirebaseUser getCurrentUser(Context context) {
        FirebaseUser user = null;

        try {
            user = FirebaseAuth.getInstance().getCurrentUser();
        } catch (IllegalStateException e) {
            try {
                FirebaseApp.initializeApp(context);
                user = FirebaseAuth.getInstance().getCurrentUser();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return user;
    }

    public static void startLogin(Activity activity) {
        List providers = Arrays.asList(new AuthUI.IdpConfig[]{new AuthUI.IdpConfig.GoogleBuilder().build()});
        AuthUI.SignInIntentBuilder builder;
        (builder = AuthUI.getInstance().createSignInIntentBuilder().setLogo(R.mipmap.ic_launcher)).setAvailableProviders(providers);
        // The code 7701 must match the check in handleLoginResult, or the result goes unhandled.
        activity.startActivityForResult(builder.build(), 7701);
    }

    /**
     * Returns true when the result belongs to startLogin, telling the caller it was consumed.
     * RESULT_OK (-1) with no current user still counts as a failure. Every outcome is logged
     * through CrashLogger, with the error code and message when the response carries an error.
     */
    public static boolean handleLoginResult(Context context, int requestCode, int resultCode, Intent data) {
        if (requestCode == 7701) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == -1) {
                if (getCurrentUser(context) != null) {
                    CrashLogger.getInstance().appendCrashLog(context, "Login::success");
                    Toast.makeText(context, context.getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                } else {
                    String errorInfo = "";
                    if (response != null && response.getError() != null) {
                        errorInfo = "errorCode:" + response.getError().getErrorCode() + "____" + response.getError().getMessage();
                    }

                    CrashLogger.getInstance().appendCrashLog(context, "Login::error:" + errorInfo);
                    Toast.makeText(context, context.getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                }
            } else {
                String errorInfo = "";
                if (response != null && response.getError() != null) {
                    errorInfo = "errorCode:" + response.getError().getErrorCode() + "____" + response.getError().getMessage();
                }

                CrashLogger.getInstance().appendCrashLog(context, "Login::error:" + errorInfo);
                // With no response the failure is only logged, and no toast is shown.
                if (response != null) {
                    Toast.makeText(context, context.getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public static void signOut(FragmentActivity activity, Callback callback) {
        AuthUI authUI = AuthUI.getInstance();
        // Sign-out completes asynchronously; SignOutCompleteListener receives the activity and the
        // callback.
        authUI.signOut(activity).addOnCompleteListener(new SignOutCompleteListener(activity, callback));
    }

    /**
     * Each call starts a new thread that runs AuthBackgroundTask with the activity.
     */
    public static void runInBackground(final AppCompatActivity activity) {
        (new Thread(new AuthBackgroundTask(activity))).start();
    }

    public interface Callback {
        void onComplete();
    }
}
