/*
 * Tests the details page of a run written through StoredRuns.store. openDetails launches it the
 * way the history list does, builds the captured intent and waits until getWorkout returns the
 * record. The other test classes reuse openDetails for the same reason. One test renders frames
 * and counts route-coloured pixels. The other checks the summary texts, deletes through the menu
 * and its confirm dialog, and reads the provider row back.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.StoredRuns;
import running.tracker.gps.map.provider.WorkOutProvider;
import running.tracker.gps.map.utils.StoreCaches;

/**
 * A stored run's details show its summary and its route on the map; delete flags the row and leaves
 * the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    /** Opens the details page the way the history list does, and waits for the record to load. */
    public static DetailsActivity openDetails(String uuid) throws InterruptedException {
        // A bare Activity acts as the launcher, so the intent DetailsActivity.start builds can be
        // captured and not simply delivered.
        Activity history = Robolectric.buildActivity(Activity.class).setup().get();
        DetailsActivity.start(history, uuid, false, false, false, true);
        Intent intent = shadowOf(history).getNextStartedActivity();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // Waits at most 50 × 100 ms, about 5 seconds. The looper is idled once after the wait, so
        // view updates posted with the record run before callers read the views.
        for (int i = 0; i < 50 && details.getWorkout() == null; i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        assertNotNull("record loaded", details.getWorkout());
        return details;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheRouteOnTheMap() throws Exception {
        String uuid = StoredRuns.store(RuntimeEnvironment.getApplication(), 5000f, 360, 1700001800000L, true);
        DetailsActivity details = openDetails(uuid);
        // The first frame gives the map its size and camera; the next shows the route's line.
        TestViews.frame(details);
        // More than 100 pixels of the route's blue in the second frame counts as the line being
        // drawn.
        assertTrue(TestViews.pixels(TestViews.frame(details), Color.parseColor("#0081FF")) > 100);
    }

    @Test
    public void showsTheStoredRunAndDeleteFlagsIt() throws Exception {
        String uuid = StoredRuns.store(RuntimeEnvironment.getApplication(), 5000f, 360, 1700001800000L, true);
        DetailsActivity details = openDetails(uuid);
        assertEquals(uuid, details.getWorkout().uuid);
        // 5 km in miles (the test's US locale), 30 minutes, 300 kcal.
        assertEquals("3.11", ((TextView) details.findViewById(R.id.distance_tv)).getText().toString());
        assertEquals("30:00", ((TextView) details.findViewById(R.id.time_tv)).getText().toString());
        assertEquals("300 kcal", ((TextView) details.findViewById(R.id.kcal_tv)).getText().toString());

        // Robolectric dispatches the menu item as if it were chosen from the options menu.
        shadowOf(details).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each round idles the looper so the posted end of the delete can finish the page. The
        // wait is bounded at about 5 seconds.
        for (int i = 0; i < 50 && !details.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(details.isFinishing());
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(WorkOutProvider.contentUri, null, "uuid = ?", new String[]{uuid}, null);
        // The row is still found, so delete keeps it and only flags it.
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(c.getColumnIndex("isdelete")));
        c.close();
    }
}
