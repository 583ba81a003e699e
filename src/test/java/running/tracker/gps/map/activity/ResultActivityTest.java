/*
 * Drives the result page that follows a recorded run. The page is started with start4 from a bare
 * activity, and the test waits until the page has saved the run and set a record key on the static
 * currentResult. Rows are then read back through WorkOutProvider. The tests cover four paths:
 * close opens details, map rendering under native graphics, share with and without a route, and
 * delete flagging the row while posting an event and returning to MainActivity. A last test builds
 * RunRecord samples by hand to check the elevation change that is stored and shown.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gses.paobujilu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.provider.WorkOutProvider;
import running.tracker.gps.map.StoredRuns;
import unnamed.EventMessage;
import unnamed.RunRecord;
import running.tracker.gps.map.utils.StoreCaches;

/**
 * A finished run is saved as a row and its route shows on the map; close opens its details, share
 * opens the share page with the map's snapshot, delete flags the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    /** The colour the result map draws the route in. */
    private static final int ROUTE = Color.parseColor("#0081FF");
    /**
     * Types of the EventMessages received while registered. The list is copy-on-write because
     * events may be delivered on a thread other than the test's.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getType());
    }

    /** Starts the result page as the recorder does, with start4, and waits for the save. */
    private ResultActivity openResult(boolean gps) throws InterruptedException {
        // Stages a 5000 m run ending at the given time. The gps flag decides whether it carries a
        // route, and the map tests depend on that.
        StoredRuns.finishRun(5000f, 360, 1700001800000L, gps);
        return openResult();
    }

    /**
     * Uses whatever run state is already staged, so callers must prepare it first.
     */
    private ResultActivity openResult() throws InterruptedException {
        Activity recorder = Robolectric.buildActivity(Activity.class).setup().get();
        ResultActivity.start4(recorder);
        Intent intent = shadowOf(recorder).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // The save is asynchronous. The test waits up to 50 × 100 ms for currentResult to exist
        // with a non-empty recordKey, then idles the main looper so the page applies what was
        // saved.
        for (int i = 0; i < 50 && (ResultActivity.currentResult == null
                || ResultActivity.currentResult.recordKey.isEmpty()); i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        return result;
    }

    /**
     * Queries the provider row for a uuid and fails the test if there is none. The caller closes
     * the cursor.
     */
    private static Cursor row(String uuid) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(WorkOutProvider.contentUri, null, "uuid = ?", new String[]{uuid}, null);
        assertTrue("row " + uuid, c.moveToFirst());
        return c;
    }

    @Test
    public void savesTheRunAndCloseOpensItsDetails() throws Exception {
        ResultActivity result = openResult(true);
        String key = ResultActivity.currentResult.recordKey;
        assertTrue(key.startsWith("a"));
        Cursor c = row(key);
        assertEquals(5000f, c.getFloat(c.getColumnIndex("dsistance")), 0.01f);
        // 1800000 ms is 30 minutes.
        assertEquals(1800000L, c.getLong(c.getColumnIndex("all_time")));
        assertEquals(0, c.getInt(c.getColumnIndex("isdelete")));
        c.close();

        result.findViewById(R.id.iv_share_close).performClick();
        // The looper is idled so a start posted by the close click has happened before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(key, next.getStringExtra("uuid"));
        assertTrue(next.getBooleanExtra("from_result", false));
        assertTrue(result.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheRouteOnTheMap() throws Exception {
        ResultActivity result = openResult(true);
        // The first frame gives the map its size and camera; the next shows the route's line.
        TestViews.frame(result);
        // The second frame must contain more than 100 pixels in the route colour.
        assertTrue(TestViews.pixels(TestViews.frame(result), ROUTE) > 100);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareTakesTheMapSnapshot() throws Exception {
        ResultActivity result = openResult(true);
        // One frame is drawn first so the map has a size and camera before share captures it.
        TestViews.frame(result);
        result.findViewById(R.id.share_tv).performClick();
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap snapshot = ShareActivity.cachedBitmap;
        // The bitmap reaches ShareActivity through its static cachedBitmap. Its width must equal
        // trackerView's, and it must contain the route.
        assertEquals(result.trackerView.getWidth(), snapshot.getWidth());
        assertTrue(TestViews.pixels(snapshot, ROUTE) > 100);
    }

    @Test
    public void shareOpensTheResultAndDeleteFlagsTheRow() throws Exception {
        ResultActivity result = openResult(false);
        String key = ResultActivity.currentResult.recordKey;

        // Without a route there is no map to snapshot; the share page opens at once.
        result.findViewById(R.id.share_tv).performClick();
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(key, share.getStringExtra("uuid"));
        assertTrue(share.getBooleanExtra("is_result", false));

        // Registration covers only the delete, so no events from earlier steps are counted, and it
        // is removed before the asserts.
        EventBus.getDefault().register(this);
        result.findViewById(R.id.iv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delete clears currentResult when it finishes, which takes up to 5 s. Idling then
        // advances the looper 2 s so the posted event and the navigation run.
        for (int i = 0; i < 50 && ResultActivity.currentResult != null; i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        EventBus.getDefault().unregister(this);
        // The delete must post exactly one event, of type 102.
        assertEquals(List.of(102), events);
        Cursor c = row(key);
        // The row stays in the table with isdelete set to 1. It is flagged, not removed.
        assertEquals(1, c.getInt(c.getColumnIndex("isdelete")));
        c.close();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    /** A run over a 20 m hill, its altitude read each minute: the saved run shows 40 m up and down. */
    @Test
    public void savesAndShowsTheRunsElevationChange() throws Exception {
        // Resets the shared RunRecord instance so samples from earlier tests do not add to the
        // climb.
        RunRecord.getInstance().resetState(true);
        RunRecord record = RunRecord.getInstance();
        record.lastUpdateTime = 1700000000000L;
        // pausedTime is 300000 ms, 5 minutes, after lastUpdateTime, the same span as the six
        // samples a minute apart.
        record.pausedTime = 1700000300000L;
        float[] altitudes = {100, 100, 110, 120, 110, 100};
        for (int i = 0; i < altitudes.length; i++) {
            // The altitudes rise 100 to 120 and fall back to 100, 20 m each way, so the saved 40
            // is their sum. The last argument is true only for the sixth sample.
            record.addSample(i * 60000L, i * 60000L, i * 10f, 3f, i * 180f, altitudes[i], i == 5);
        }
        // No finishRun here: the result page saves the record built above.
        openResult();
        String key = ResultActivity.currentResult.recordKey;
        Cursor c = row(key);
        assertEquals(40f, c.getFloat(c.getColumnIndex("altitude")), 0.01f);
        c.close();
        // The detail page for the saved key is opened through DetailsActivityTest's helper and
        // must show the same 40 m.
        DetailsActivity details = DetailsActivityTest.openDetails(key);
        assertEquals("40.0 m", ((TextView) details.findViewById(R.id.elev_tv)).getText().toString());
    }
}
