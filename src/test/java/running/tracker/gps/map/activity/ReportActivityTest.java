/*
 * Stores four runs, one of them then flagged deleted, and opens the history through the static
 * launch helper. The list fills asynchronously, so the test polls the adapter until the expected
 * item count appears. It then lays the list out so every position is bound, and checks the
 * distance total, the week headers and the rows. Clicking a row must start DetailsActivity with
 * that run's uuid.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The history lists stored runs under week headers with totals; a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    public void listsRunsByWeekAndOpensARow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Thursday and Tuesday of one week, and the Tuesday before; a deleted run is left out.
        String thursday = StoredRuns.store(app, 5000f, 360, 1700136000000L, true);
        // 1699963200000 is 2 days (172800000 ms) before the Thursday run, and 1699358400000 is a
        // further 7 days (604800000 ms) back, so the runs fall into two weeks.
        StoredRuns.store(app, 3000f, 360, 1699963200000L, true);
        StoredRuns.store(app, 10000f, 360, 1699358400000L, true);
        // The deleted 8000 m run falls in the same week as the first two and must count toward
        // neither the week nor the total.
        unnamed.WorkoutRecordDao.markRecordDeleted(app, StoredRuns.store(app, 8000f, 360, 1700050000000L, true));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ReportActivity.launch(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        RecyclerView list = report.findViewById(R.id.recyclerView);
        // Sleeps and idles the main looper up to 50 times, about 5 s in all, until the 7 items
        // have arrived.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 7; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Two headers, three rows, the ad slot and the footer.
        assertEquals(7, list.getAdapter().getItemCount());
        // A manual measure and a 1080 by 20000 layout bind every position, so the rows down to the
        // footer have view holders to read from.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        // 18 km in miles (US locale).
        assertEquals("11.18", ((TextView) report.findViewById(R.id.mils_total_tv)).getText().toString());
        // The newer week comes first. Its header at position 0 counts the two runs, and row 1 is
        // the 5000 m Thursday run, 3.11 mi.
        assertEquals("2 " + app.getString(R.string.workouts), TestViews.textAt(list, 0, R.id.workout_num_tv));
        assertEquals("3.11 " + app.getString(R.string.unit_miles), TestViews.textAt(list, 1, R.id.distance_tv));
        // The older week's header is at position 4 with one run, and its 10000 m row at position 5
        // shows 6.21 mi.
        assertEquals("1 " + app.getString(R.string.exercises), TestViews.textAt(list, 4, R.id.workout_num_tv));
        assertEquals("6.21 " + app.getString(R.string.unit_miles), TestViews.textAt(list, 5, R.id.distance_tv));

        // Position 1 is the Thursday run, so its click must pass that run's uuid.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(thursday, next.getStringExtra("uuid"));
    }
}
