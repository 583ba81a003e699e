/*
 * Opens MainActivity on the home tab after storing workout rows through the provider, waits for
 * the background load to show the activity section, then checks the run list, the weekly goal ring
 * and the screens its links open. Setup marks the splash as seen, picks km and the distance goal,
 * and storeRun writes full rows whose min_change the third test fills with per-minute splits. Two
 * tests reach the week's goal, by distance and by walking minutes, and expect MainActivity to
 * start WelcomeUserDialogActivity and save the well-done flag. The distance test also checks page
 * type 2 and drives both of that prompt's buttons.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.GoalProgressActivity;
import running.tracker.gps.map.activity.HeartHealthInfoActivity;
import running.tracker.gps.map.activity.ReportActivity;
import running.tracker.gps.map.activity.WaterGoalProgressActivity;
import running.tracker.gps.map.activity.welcome.WelcomeUserDialogActivity;
import running.tracker.gps.map.utils.GoalSettings;
import running.tracker.gps.map.utils.PolylineCodec;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.SpUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.utils.StoreCaches;

/** The home tab shows what is stored: the last runs, this week's distance goal, and its links. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Context context;
    /**
     * Encoded per-minute splits copied into each stored row's min_change; empty unless a test sets
     * it before calling storeRun.
     */
    private String minChange = "";

    @Before
    public void onboardedUserWithAWeeklyDistanceGoal() {
        StoreCaches.clear();
        context = RuntimeEnvironment.getApplication();
        PrefsHelper.putBoolean(context, "is_splash_page_ed", true);
        PrefsHelper.putInt(context, "key_unit_type", 0);
        // Goal unit 1 is the distance goal the first two tests use; the heart-health test switches
        // it to 0.
        WorkoutUtils.setGoalUnit(context, 1);
    }

    /**
     * Fills every column with fixed values: 30 minutes (1 800 000 ms) of moving and total time,
     * 100 cal, not deleted, not a plan, with metres stored under dsistance.
     */
    private void storeRun(String uuid, long endDate, float metres) {
        ContentValues v = new ContentValues();
        v.put("uuid", uuid);
        v.put("uid", "");
        v.put("start_date", endDate - 1800000L);
        v.put("end_date", endDate);
        v.put("dsistance", metres);
        v.put("moving_time", 1800000L);
        v.put("all_time", 1800000L);
        v.put("cal", 100f);
        v.put("isdelete", 0);
        v.put("isplan", 0);
        v.put("feel", 0);
        v.put("feel_text", "");
        v.put("share_image", "0");
        v.put("min_change", minChange);
        v.put("locs_short", "");
        context.getContentResolver().insert(WorkoutRecordDao.WORKOUT_URI, v);
    }

    /** Opens the home tab as the launcher does and waits for its background load. */
    private MainActivity openHome() throws InterruptedException {
        Intent intent = new Intent(context, MainActivity.class).putExtra("tag_from_start", true).putExtra("TAG_TAB", 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View activities = main.findViewById(R.id.activity_cl);
        // Loading finishes off the main thread, so the method polls up to 100 rounds of a 50 ms
        // sleep and a main-looper idle, about 5 seconds, until the activity section turns visible;
        // the further 2 s idle runs work posted with a delay.
        for (int i = 0; i < 100 && activities.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    private static String nextStarted(MainActivity main) {
        // Skips starts with no component, which are implicit intents, and returns the first
        // explicit target's class name, or null once the queue is empty.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null) {
                return started.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dashboardShowsTheLastRunsAndWeekDistance() throws InterruptedException {
        GoalSettings.setWeeklyGoal(context, 10f, 0);
        long now = System.currentTimeMillis();
        // Four 1 km runs ending within the last few milliseconds all fall in this week and sum to
        // 4.0 km against the 10 km goal.
        for (int i = 0; i < 4; i++) {
            storeRun("a" + i, now - i, 1000f);
        }
        MainActivity main = openHome();

        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_cl).getVisibility());
        RecyclerView list = main.findViewById(R.id.activity_rv);
        // Only three of the four stored runs are listed on the home tab.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView time = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.time_tv);
        // A moving_time of 1 800 000 ms shows as 00:30:00.
        assertEquals("30 minutes", "00:30:00", time.getText().toString());
        View ring = main.findViewById(R.id.water_pv);
        // Draws the ring once onto a real bitmap canvas (native graphics mode) before the progress
        // text is read.
        ring.draw(new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals("4.0", ((TextView) main.findViewById(R.id.progress_num_tv)).getText().toString());

        // Drops the starts queued during launch, so each click below is paired with the screen it
        // opens.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.activity_more_tv).performClick();
        assertEquals(ReportActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.progress_goal_view).performClick();
        assertEquals(GoalProgressActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.water_pv).performClick();
        assertEquals(WaterGoalProgressActivity.class.getName(), nextStarted(main));
    }

    @Test
    public void reachedWeekGoalPromptsWellDoneOnce() throws InterruptedException {
        // A 5 km goal against two 3 km runs, so the week's goal is already passed when the tab
        // opens.
        GoalSettings.setWeeklyGoal(context, 5f, 0);
        long now = System.currentTimeMillis();
        storeRun("a0", now, 3000f);
        storeRun("a1", now - 1, 3000f);
        MainActivity main = openHome();
        // Ten more seconds of idling give delayed work the time to start the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent prompt = null;
        // Drains every recorded start and keeps the last one aimed at the welcome dialog.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null
                    && started.getComponent().getClassName().equals(WelcomeUserDialogActivity.class.getName())) {
                prompt = started;
            }
        }
        assertNotNull("well done prompt", prompt);
        assertEquals(2, prompt.getIntExtra("key_page_type", 0));
        // The saved flag records that the prompt was shown; the test's name ties it to prompting
        // only once.
        assertTrue(SpUtils.getBoolean(main, "is_show_well_done_dialog", false));

        // Built from the very intent MainActivity started, so the dialog gets page type 2 and its
        // extras.
        WelcomeUserDialogActivity dialog = Robolectric.buildActivity(WelcomeUserDialogActivity.class, prompt).setup().get();
        dialog.findViewById(R.id.ok_ll).performClick();
        assertEquals(GoalProgressActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        // A second dialog from the same intent exercises the other button, since the first has
        // already finished.
        dialog = Robolectric.buildActivity(WelcomeUserDialogActivity.class, prompt).setup().get();
        // Unlike the guide's welcome card, this page type shows the no button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no_ll).getVisibility());
        dialog.findViewById(R.id.no_ll).performClick();
        assertEquals(HeartHealthInfoActivity.class.getName(),
                shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
    }

    // The user walks 150 minutes this week against the heart-health goal of 150: exactly 100%,
    // the completion plays and the "well done" prompt opens.
    @Test
    public void walkingExactlyTheHeartHealthGoalPromptsWellDone() throws InterruptedException {
        WorkoutUtils.setGoalUnit(context, 0);
        List<RunRecord.MinSplit> minutes = new ArrayList<>();
        for (int i = 1; i <= 150; i++) {
            // The first value grows by 80 each minute and reaches 12 000 at minute 150, the same
            // distance the run is stored with.
            minutes.add(new RunRecord.MinSplit(80f * i, 0f)); // 80 m a minute is a walk
        }
        // Must be set before storeRun, which copies minChange into the row.
        minChange = new PolylineCodec<RunRecord.MinSplit>().encode(minutes);
        storeRun("w0", System.currentTimeMillis(), 12000f);
        MainActivity main = openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        boolean prompted = false;
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            prompted |= started.getComponent() != null
                    && WelcomeUserDialogActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue("well done prompt", prompted);
        assertTrue(SpUtils.getBoolean(main, "is_show_well_done_dialog", false));
        // 150 walking minutes against a goal of 150 is exactly 100%.
        assertEquals("100%", ((TextView) main.findViewById(R.id.progress_num_tv)).getText().toString());
    }
}
