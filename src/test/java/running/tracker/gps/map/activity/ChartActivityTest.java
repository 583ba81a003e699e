/*
 * Stores a 5 km run, takes its split lists from DetailsActivityTest.openDetails, and passes them
 * to ChartActivity as intent extras. The chart builds paceList on a worker thread, so the test
 * first polls for a non-empty list. After the unit toggle, waitForSplits polls for a different
 * list object, which relies on the thread assigning a new list rather than editing the old one.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.StoredRuns;
import running.tracker.gps.map.vo.RunSummaryVo;
import running.tracker.gps.map.vo.SplitSegment;
import running.tracker.gps.map.utils.StoreCaches;

/** The pace charts split a stored run by distance, and by time after the toggle. */
@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    /** Waits for the split thread to replace the list it had before. */
    private static void waitForSplits(ChartActivity chart, List<SplitSegment> before) throws InterruptedException {
        // A reference comparison; it stops once paceList points to any other list, for up to 5 s.
        for (int i = 0; i < 50 && chart.paceList == before; i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void splitsByDistanceThenByTime() throws Exception {
        // 5000 m at 360 s/km lasts 1800 s, which is 30 minutes.
        String uuid = StoredRuns.store(RuntimeEnvironment.getApplication(), 5000f, 360, 1700001800000L, true);
        RunSummaryVo run = DetailsActivityTest.openDetails(uuid).getWorkout();
        // No screen in the tree opens the charts; the extras are the stored split lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class);
        // Wrapped in ArrayList so that putExtra accepts each list as a Serializable value.
        intent.putExtra("intent_km", new ArrayList<>(run.kmSamples));
        intent.putExtra("intent_mile", new ArrayList<>(run.mileSamples));
        intent.putExtra("intent_min", new ArrayList<>(run.timeSamples));
        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && chart.paceList.isEmpty(); i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        // One bar per tenth-mile sample (US locale), not per 100 m sample.
        assertEquals(run.mileSamples.size(), chart.paceList.size());
        // 5000 m in 100 m samples gives 50; 5000 m is about 3.11 mi, so tenth-mile samples give 31
        // full ones plus a partial one, 32.
        assertEquals(50, run.kmSamples.size());
        assertEquals(32, run.mileSamples.size());

        List<SplitSegment> byDistance = chart.paceList;
        // Clicking the unit text switches to time splits and relabels it.
        chart.unitText.performClick();
        waitForSplits(chart, byDistance);
        assertEquals(chart.getString(R.string.time_duration), chart.unitText.getText().toString());
        // 30 minutes in 10-minute splits.
        assertEquals(3, chart.paceList.size());
    }
}
