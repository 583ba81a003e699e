/*
 * Stores four runs of different lengths and paces, opens BestRecordActivity as the fastest-time
 * row does, and checks its list and the details intent for one row. The ranking loads off the main
 * thread, so the test waits for groupVo to be set, idles the looper to apply it, and lays out the
 * RecyclerView so holders exist for positions 1 and 2.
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

/** A distance's ranking lists every run that covered it; a row opens that run. */
@RunWith(RobolectricTestRunner.class)
public class BestRecordActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    @Test
    public void listsTheRunsForADistanceAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Paces are 330, 300, 360 and 240 s/km; the end times only order the runs.
        StoredRuns.store(app, 2000f, 330, 1699358400000L, true);
        String fastest = StoredRuns.store(app, 3000f, 300, 1699963200000L, true);
        StoredRuns.store(app, 1500f, 360, 1700136000000L, true);
        StoredRuns.store(app, 500f, 240, 1700200000000L, true);

        // As a fastest-time row opens it: type 2 is the 1 km best.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        BestRecordActivity.start2(mine, 2, false);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        BestRecordActivity best = Robolectric.buildActivity(BestRecordActivity.class, intent).setup().get();
        // Polls for up to 5 s for the field that the loader sets.
        for (int i = 0; i < 50 && best.groupVo == null; i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        RecyclerView list = best.findViewById(R.id.recyclerview);
        // Zero measure specs are UNSPECIFIED; layout then gives the list a 5000 px height so all
        // rows bind.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Newest first; the 500 m run is too short for 1 km.
        assertEquals("1k", ((TextView) best.findViewById(R.id.title_tv)).getText().toString());
        // The runs that reach 1 km, newest first, are the 1500 m, 3000 m and 2000 m runs, so
        // position 1 is the 3000 m run and position 2 the 2000 m run.
        assertEquals(3, list.getAdapter().getItemCount());
        // Each row shows the run's time over the distance: 1 km at 5:00 per km.
        assertEquals("05:00", TestViews.textAt(list, 1, R.id.pace_tv));
        assertEquals("05:30", TestViews.textAt(list, 2, R.id.pace_tv));

        // The click goes to bg_ll inside the row, not to the row view itself.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bg_ll).performClick();
        Intent details = shadowOf(best).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(fastest, details.getStringExtra("uuid"));
    }
}
