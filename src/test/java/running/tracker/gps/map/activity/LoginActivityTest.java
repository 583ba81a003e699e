/*
 * Runs the login screen through a sign-in that comes back cancelled, under Robolectric. A click on
 * the background view starts the FirebaseUI KickoffActivity for a result. The test then builds
 * that kickoff activity from the same intent and hands its result code and data back to the login
 * screen. Finally it checks the cancelled path: an error toast, the screen still open, and no
 * stored user.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.firebase.ui.auth.KickoffActivity;
import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AuthHelper;
import running.tracker.gps.map.utils.StoreCaches;

/** Job 54: sign-in has no service here, so the flow ends cancelled and the screen stays. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void clearStoreCaches() {
        // Cached store values are cleared before each test so values written by an earlier test in
        // the same process do not leak in.
        StoreCaches.clear();
    }

    @Test
    public void cancelledSignInKeepsTheScreenOpenWithoutAUser() {
        Context context = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context, LoginActivity.class)).setup().get();

        login.findViewById(R.id.login_bg).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // The sign-in result has to come back under this request code for the login screen to
        // handle it.
        assertEquals(7701, signIn.requestCode);

        // The real kickoff activity is run through setup() on a copy of the intent, so it sets its
        // own result code and data instead of the test inventing a cancellation.
        Activity kickoff = Robolectric.buildActivity(KickoffActivity.class, new Intent(signIn.intent)).setup().get();
        // receiveResult looks up the request code recorded for signIn.intent, so the login screen
        // gets 7701 together with whatever the kickoff activity set.
        shadowOf(login).receiveResult(signIn.intent, shadowOf(kickoff).getResultCode(),
                shadowOf(kickoff).getResultIntent());

        assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AuthHelper.isLoggedIn(login));
    }
}
