/*
 * Stores a run and opens the share page for its uuid through the static launch helper. It waits
 * for the page to load the run summary and checks the distance shown in miles. Pressing more
 * builds the card asynchronously, so the test polls until a chooser is started. It then checks
 * that the wrapped send intent carries an image as a content Uri from the app's FileProvider.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.StoredRuns;
import running.tracker.gps.map.utils.StoreCaches;

/** The share page shows the stored run and hands its card to other apps through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    public void showsTheRunAndSharesTheCardThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The write permission is granted before the page starts, so the share step does not stop
        // at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stores a 5000 m run and keeps its uuid to hand to the share page.
        String uuid = StoredRuns.store(app, 5000f, 360, 1700001800000L, false);

        Activity result = Robolectric.buildActivity(Activity.class).setup().get();
        // The boolean and the null are passed to launch as written. The intent it starts is
        // captured and used to build the page.
        ShareActivity.launch(result, true, uuid, null);
        Intent intent = shadowOf(result).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // runSummary is set once the run has loaded in the background. The test waits up to 5 s
        // for it, then idles so the views are filled.
        for (int i = 0; i < 50 && share.runSummary == null; i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        // 5 km in miles, the unit of the test's US locale.
        assertEquals("3.11", ((TextView) share.findViewById(R.id.cs_tv_distance)).getText().toString());

        share.findViewById(R.id.iv_more).performClick();
        Intent chooser = null;
        // Each round sleeps, idles the main looper and checks for a started activity, up to 50
        // times, about 5 s.
        for (int i = 0; i < 50 && chooser == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(share).getNextStartedActivity();
        }
        assertNotNull("chooser started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("running.tracker.gps.map.fileprovider", stream.getAuthority());
        assertEquals("image/*", send.getType());
    }
}
