/*
 * Robolectric tests that store runs, start MainActivity, switch to the Mine tab and read its
 * views. Totals and bests are checked as text, and each click is checked by the Intent it starts.
 * openMine is the shared path: it clicks the tab, finds the fragment's view and polls until the
 * total shows the expected miles. StoreCaches is cleared before each test so one test's runs are
 * not read by the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.StoredRuns;
import running.tracker.gps.map.activity.AppSettingActivity;
import running.tracker.gps.map.activity.BestRecordActivity;
import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;

/** The Mine tab sums the stored runs, shows the bests, and opens their details, rankings and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void clearStoreCaches() {
        StoreCaches.clear();
    }

    /** Opens the Mine tab and waits until it shows the given total in miles. */
    private static View openMine(MainActivity main, String miles) throws InterruptedException {
        // Runs pending main-thread work from activity setup before the tab click, and again after
        // it so the fragment transaction has committed before the search below.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        View mine = null;
        // If several MineFragment instances are attached, the last one wins; if none is, mine
        // stays null and the findViewById below throws.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                mine = f.getView();
            }
        }
        TextView total = mine.findViewById(R.id.mils_total_tv);
        // Polls at most 50 times, 100 ms apart, so about 5 seconds. If the text never matches, the
        // loop just ends and the caller's assertion reports the difference.
        for (int i = 0; i < 50 && !miles.equals(total.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return mine;
    }

    @Test
    public void dashboardShowsTotalsAndBests() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putBoolean(app, "is_splash_page_ed", true);
        StoredRuns.store(app, 5000f, 300, 1700136000000L, true);
        // Only the second run's id is kept, because the distance card is expected to open that
        // run.
        String longest = StoredRuns.store(app, 10000f, 360, 1699963200000L, true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
        View mine = openMine(main, "9.32");
        TextView total = mine.findViewById(R.id.mils_total_tv);
        // 15 km in miles (US locale); the longest run is 10 km.
        assertEquals("9.32", total.getText().toString());
        // 10 km times about 0.6214 gives 6.21 miles. For the pace below, 300 s per km times 1.609
        // km per mile is about 482.8 s; the expected 8:02 means the fraction is dropped rather
        // than rounded up.
        assertEquals("6.21 " + app.getString(R.string.unit_miles),
                ((TextView) mine.findViewById(R.id.effort_distance_tv)).getText().toString());
        // The 5 km run at 5:00 per km is the best pace: 8:02 per mile.
        assertEquals("8:02 " + app.getString(R.string.unit_min_miles),
                ((TextView) mine.findViewById(R.id.effort_pace_tv)).getText().toString());

        mine.findViewById(R.id.distance_bg).performClick();
        // Each getNextStartedActivity call pops one queued Intent, so the checks must follow the
        // clicks in order.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(longest, details.getStringExtra("uuid"));

        RecyclerView fastest = mine.findViewById(R.id.mine_fastest_time_fl).findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand, 5000 px tall, so rows up to position 5 get
        // view holders; without a layout, findViewHolderForAdapterPosition returns null.
        fastest.measure(0, 0);
        fastest.layout(0, 0, 1080, 5000);
        // The 10 km run holds the best 5K (row 5); a row opens that distance's ranking.
        fastest.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent best = shadowOf(main).getNextStartedActivity();
        assertEquals(BestRecordActivity.class.getName(), best.getComponent().getClassName());
        assertEquals(5, best.getIntExtra("type_index", -1));

        mine.findViewById(R.id.setting_iv).performClick();
        assertEquals(AppSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // A 2 km run, the first km at 6:00 and the second at 4:00 per km: the 1K best is the
    // second km, 4:00 per km or 6:26 per mile, with no slow stretch in it.
    @Test
    public void bestTimeIsTheFastStretchLateInTheRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putBoolean(app, "is_splash_page_ed", true);
        // The run is built directly in the instance from getInstance rather than through
        // StoredRuns, so its pace can change partway through.
        RunRecord run = RunRecord.getInstance();
        run.resetState(true);
        // The run spans 600000 ms, the same as the time of the last sample below.
        run.lastUpdateTime = 1700136000000L - 600000;
        run.pausedTime = 1700136000000L;
        for (int i = 0; i <= 200; i++) {
            // Samples 0 to 100 are 3600 ms apart and reach 360000 ms (6:00) at sample 100. Samples
            // 101 to 200 are 2400 ms apart and add 240000 ms (4:00), ending at 600000 ms. The
            // fifth argument steps by 10 per sample, reaching 2000.
            long ms = i <= 100 ? i * 3600L : 360000 + (i - 100) * 2400L;
            // Only the last sample passes true as the final argument.
            run.addSample(ms, ms, i * 0.6f, 3.3f, i * 10f, 3.3f, i == 200);
        }
        WorkoutRecordDao.insertWorkout(app, run, null);
        // The same instance is reset again after the insert so its samples do not stay in it for
        // the code that runs next.
        run.resetState(true);

        // 1.24 is the 2 km total in miles: 2 x 0.6214 = 1.243.
        View mine = openMine(Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get(), "1.24");
        // 240 s per km times 1.609 km per mile is about 386 s, shown as 6:26.
        RecyclerView fastest = mine.findViewById(R.id.mine_fastest_time_fl).findViewById(R.id.recyclerView);
        // Same manual measure and layout as above, so that row 2 has a view holder.
        fastest.measure(0, 0);
        fastest.layout(0, 0, 1080, 5000);
        // Row 2 is the 1K.
        assertEquals("6:26 " + app.getString(R.string.unit_min_miles), ((TextView) fastest
                .findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.pace_tv)).getText().toString());
    }
}
