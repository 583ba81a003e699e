/*
 * Robolectric tests for route grouping. The first stores three runs, opens the newest run's
 * details page, and checks the similar-route card and what its click opens. The second checks what
 * the cloud upload JSON holds for a deleted run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import running.tracker.gps.map.StoredRuns;
import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.activity.DetailsActivityTest;
import running.tracker.gps.map.activity.IapActivity;
import running.tracker.gps.map.utils.StoreCaches;

/**
 * Runs on one route are grouped on the details page; for an unpaid user the group opens the paywall
 * (source 64), the gate before the route comparison page.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarPathFragmentTest {

    @Before
    public void clearStoreCaches() {
        // Cleared so only the runs stored by each test can be grouped.
        StoreCaches.clear();
    }

    @Test
    public void sameRouteRunsAreGroupedBehindThePaywall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same track twice makes one route.
        StoredRuns.store(app, 3000f, 330, 1699963200000L, true);
        String latest = StoredRuns.store(app, 3000f, 300, 1700136000000L, true);
        // A run elsewhere is not in the group.
        StoredRuns.store(app, 3000f, 300, 1700050000000L, false);

        // openDetails from DetailsActivityTest builds the details page for the given run id.
        DetailsActivity details = DetailsActivityTest.openDetails(latest);
        assertEquals(View.VISIBLE, details.findViewById(R.id.similar_fl).getVisibility());
        // The expected count is the string "2": the two runs stored with true, not the third.
        assertEquals(app.getString(R.string.number_matched_records, "2"),
                ((TextView) details.findViewById(R.id.similar_fl).findViewById(R.id.record_tv)).getText().toString());

        // The click goes to ll_content, and the started Intent is read from the details activity's
        // shadow.
        details.findViewById(R.id.ll_content).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(IapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(64, next.getIntExtra("intent_come_type", -1));
    }

    // A deleted run that first drew a route still goes up in full with the backup (flagged as a
    // route's run), since the route is kept by it.
    @Test
    public void aDeletedRouteRunIsBackedUpInFull() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String run = StoredRuns.store(app, 3000f, 300, 1700136000000L, true);
        WorkoutRecordDao.markRecordDeleted(app, run);
        // buildUploadJson is called with false, and the run's entry is found by its id under
        // "data".
        JSONObject sent = new JSONObject(CloudDataSync.buildUploadJson(app, false))
                .getJSONObject("data").getJSONObject(run);
        assertEquals(1, sent.optInt("15"));
        // 1700136000 is the stored millisecond time divided by 1000.
        assertEquals(1700136000L, sent.optLong("7"));
    }
}
