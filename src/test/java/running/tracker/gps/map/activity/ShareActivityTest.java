/*
 * Tests the share screen under Robolectric. Each test stores a run through StoredRuns, has
 * ShareActivity.launch start an intent from a plain host activity, and builds that intent into the
 * screen by hand. The first test checks the distance shown, then checks that the more button ends
 * in a chooser whose send intent carries the card as a content URI from the app's file provider.
 * The second test pinches the background view and checks that the square image still spans the
 * card's full height. StoreCaches is cleared before each test so state cached by one test cannot
 * reach the next.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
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
import running.tracker.gps.map.views.BgView;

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
        // Write permission is granted only in the test that shares; the pinch test never shares
        // the card and does not grant it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 5000f is the 5 km distance that the next assertion expects as 3.11 miles. The returned
        // uuid is what tells the share screen which run to load.
        String uuid = StoredRuns.store(app, 5000f, 360, 1700001800000L, false);

        Activity result = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric starts no activity on launch; the intent is read back from the host's shadow
        // and built into a ShareActivity.
        ShareActivity.launch(result, true, uuid, null);
        Intent intent = shadowOf(result).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Polls up to 50 times at 100 ms each, about 5 s in all, until runSummary is set. The loop
        // stops as soon as the field is non-null.
        for (int i = 0; i < 50 && share.runSummary == null; i++) {
            Thread.sleep(100);
        }
        // Runs the UI work posted to the main looper, so the text views hold the loaded run. 5 km
        // / 1.609344 ≈ 3.107 miles, shown to two places as 3.11.
        ShadowLooper.idleMainLooper();
        // 5 km in miles, the unit of the test's US locale.
        assertEquals("3.11", ((TextView) share.findViewById(R.id.cs_tv_distance)).getText().toString());

        share.findViewById(R.id.iv_more).performClick();
        Intent chooser = null;
        // Each round sleeps, runs posted main-looper work, then looks for a started activity, so
        // the card can be prepared before the chooser appears.
        for (int i = 0; i < 50 && chooser == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            chooser = shadowOf(share).getNextStartedActivity();
        }
        assertNotNull("chooser started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; its stream must be a content URI
        // under the provider authority rather than a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("running.tracker.gps.map.fileprovider", stream.getAuthority());
        assertEquals("image/*", send.getType());
    }

    @Test
    public void pinchingInKeepsTheSquareBackgroundCoveringTheTallCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String uuid = StoredRuns.store(app, 5000f, 360, 1700001800000L, false);
        Activity result = Robolectric.buildActivity(Activity.class).setup().get();
        ShareActivity.launch(result, true, uuid, null);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        BgView bgView = share.findViewById(R.id.cs_bv_image);
        // A 100 × 100 bitmap is square while the card is tall, so the image covers the card only
        // when it is scaled to at least the card's height.
        bgView.setImage(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // Lays the screen out so bgView has a real height for y and for the final check.
        TestViews.frame(share);

        // Two fingers 200 px apart on the card, brought to 100 px apart: a pinch-in by half.
        float y = bgView.getHeight() / 2f;
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        bgView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        bgView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | second, 50, 250, y));
        // The fingers move from 50/250 to 100/200, so the gap goes from 200 px to 100 px, a scale
        // of 0.5.
        bgView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 200, y));
        bgView.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | second, 100, 200, y));
        bgView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, y, 0));

        // Maps the bitmap's own bounds through the view's draw matrix to get where it lands on
        // screen. Coverage means top ≤ 0 and bottom ≥ the view's height.
        RectF image = new RectF(0, 0, 100, 100);
        bgView.getDrawMatrix().mapRect(image);
        assertTrue("image " + image + " covers the " + bgView.getHeight() + " px tall card",
                image.top <= 0 && image.bottom >= bgView.getHeight());
    }

    /**
     * Builds a two-pointer event at one y with pointer ids 0 and 1. A new PointerProperties has id
     * 0, so only the second id is set, which lets the view tell the fingers apart.
     */
    private static MotionEvent twoFingers(int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] properties =
                {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[1].x = x1;
        coords[0].y = y;
        coords[1].y = y;
        // Arguments after the coords are meta state 0, button state 0, x/y precision 1, device 0,
        // edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
