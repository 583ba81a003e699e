/*
 * Opens MyProfileActivity with isSyncNow set and no signed-in user, checks that the sign-in layout
 * shows in place of the profile, then follows the sync through its progress dialog to the no-login
 * toast. The progress dialog is closed after background work, so the test polls until the activity
 * clears progressDialog, idling the main looper each round.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import running.tracker.gps.map.utils.StoreCaches;

/**
 * Job 55, up to its gate: with no signed-in user the profile offers sign-in instead of sync, and a
 * sync started anyway (as after a sign-in) ends with "no login" before any storage call.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    public void syncWithoutAUserStopsAtTheLoginGate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, MyProfileActivity.class).putExtra("isSyncNow", true);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.no_login_cl).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.login_cl).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the sync starts
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Polls for up to 5 s; the field becomes null once the sync has given up.
        for (int i = 0; i < 50 && profile.progressDialog != null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The sync must end with this toast, the dialog closed and the screen still open.
        assertEquals("error:no login", ShadowToast.getTextOfLatestToast());
        assertTrue(profile.progressDialog == null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(profile.isFinishing());
    }
}
