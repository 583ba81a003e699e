/*
 * Robolectric tests of the plan tab. The setup opens MainActivity, switches to the plan tab, waits
 * for the first load, then posts a hand-built list of four plans with three days each to the
 * fragment's handler. day walks the nested lists to one day card, scrolling and idling the looper
 * at each level so the card is bound. next and assertPlanDay read and check the Intent a click
 * starts. Each test checks whether a card opens the day's workout, a skip prompt, an unlock offer
 * or the paywall, with the plan index and day carried in the extras.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.IapActivity;
import running.tracker.gps.map.activity.PlanTrainingInfoActivity;
import running.tracker.gps.map.plan.utils.PlanResourceUtils;
import running.tracker.gps.map.plan.utils.WorkoutPlanUtils;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;

/**
 * Jobs 31-33: the plan tab's day cards and their gates. The plan asset (data2) is absent and not
 * decoded here, so the tab's own load finds no days; the test then hands the fragment's handler
 * the list its loader would deliver, with three bare days per plan (week 1, days 1-3).
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingPlanFragmentTest {
    /**
     * All three are set by the Before method; plans is the TrainingPlanFragment found among
     * MainActivity's fragments.
     */
    private Context context;
    private MainActivity main;
    private TrainingPlanFragment plans;

    @Before
    public void openPlanTab() throws InterruptedException {
        StoreCaches.clear();
        context = RuntimeEnvironment.getApplication();
        PrefsHelper.putBoolean(context, "is_splash_page_ed", true);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // The tab is clicked and the looper run so the fragment is added before the search below.
        main.findViewById(R.id.tab_plan).performClick();
        ShadowLooper.idleMainLooper();
        // If several are attached, the last one is kept; if none is, plans stays null and the loop
        // below throws.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof TrainingPlanFragment) {
                plans = (TrainingPlanFragment) tab;
            }
        }
        // The tab's own load: four plans without days, then the "coming soon" row.
        for (int i = 0; i < 500 && plans.adapter.getItemCount() < 5; i++) {
            // Polls up to 500 times, 10 ms apart, about 5 seconds.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checking the count here makes sure the first load has arrived before the hand-built list
        // is posted.
        assertEquals(5, plans.adapter.getItemCount());

        List<PlanDay> loaded = new ArrayList<>();
        for (int plan = 0; plan < 4; plan++) {
            // buildPlanInfo gives each plan's PlanDay, whose plan id the days below use.
            PlanDay info = PlanResourceUtils.buildPlanInfo(plan);
            List<PlanData> days = new ArrayList<>();
            for (int day = 1; day <= 3; day++) {
                // Each day is week 1, day 1 to 3, under that plan's id.
                days.add(PlanData.of(info.getPlanId(), 1, day));
            }
            info.setWorkouts(days);
            loaded.add(info);
        }
        // The list goes to the fragment's handler as obj with what 1. Idling the looper lets the
        // handler take it before a test starts.
        Message.obtain(plans.handler, 1, loaded).sendToTarget();
        ShadowLooper.idleMainLooper();
    }

    private View day(int plan, int day) {
        RecyclerView rows = plans.getView().findViewById(R.id.recyclerView);
        // The outer list is scrolled to the plan row and the looper run so the row is bound before
        // its nested list is read.
        rows.scrollToPosition(plan);
        ShadowLooper.idleMainLooper();
        // Day positions are 0-based while PlanData days start at 1, so day(2, 0) is day 1 of plan
        // 2.
        RecyclerView days = rows.findViewHolderForAdapterPosition(plan).itemView.findViewById(R.id.recyclerView);
        days.scrollToPosition(day);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder card = days.findViewHolderForAdapterPosition(day);
        // Fails with the plan and day in the message if the card was not bound.
        assertNotNull("plan " + plan + " day " + day, card);
        return card.itemView;
    }

    private Intent next() {
        // Each call consumes one queued Intent from MainActivity's shadow, so the checks follow
        // the clicks in order.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        return next;
    }

    private static void assertPlanDay(Intent next, int plan, int day) {
        assertEquals(PlanTrainingInfoActivity.class.getName(), next.getComponent().getClassName());
        // key_extra carries the plan index, and key_workout carries the PlanData whose day is
        // checked.
        assertEquals(plan, next.getIntExtra("key_extra", -1));
        assertEquals(day, ((PlanData) next.getSerializableExtra("key_workout")).getDay());
    }

    @Test
    public void job31_theCurrentDayOpensItsWorkoutAndALockedDayOpensThePaywallForThePlan() {
        // Position 0 of plan 2 is day 1, the current day, so it opens directly.
        day(2, 0).performClick();
        assertPlanDay(next(), 2, 1);

        // Position 1 is day 2. It shows the lock icon, and its click opens the paywall with the
        // plan index as intent_plan_level.
        assertEquals(View.VISIBLE, day(2, 1).findViewById(R.id.lock_iv).getVisibility());
        day(2, 1).performClick();
        Intent paywall = next();
        assertEquals(IapActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals(4, paywall.getIntExtra("intent_come_type", -1));
        assertEquals(2, paywall.getIntExtra("intent_plan_level", -1));
    }

    @Test
    public void job32_aLaterDayAsksBeforeSkippingAhead() {
        // The walking plan (0) has every day open; day 3 is ahead of the current day 1.
        day(0, 2).performClick();
        AlertDialog skip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(skip.isShowing());
        // "Continue" opens the tapped day; the positive button goes to the current one.
        skip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the Intent from the dialog button be queued before next reads it.
        ShadowLooper.idleMainLooper();
        assertPlanDay(next(), 0, 3);

        // A second tap on the same card shows a new dialog, which is read as the latest one.
        day(0, 2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertPlanDay(next(), 0, 1);
    }

    @Test
    public void job33_watchingTheVideoUnlocksTheDayForTodayAndOpensIt() {
        // The running plan (1) offers the video unlock on its locked days.
        day(1, 1).performClick();
        // Idling lets the dialog fragment be added to the child fragment manager before it is
        // looked up by tag.
        ShadowLooper.idleMainLooper();
        WatchAdUnlockDialog offer = (WatchAdUnlockDialog) plans.getChildFragmentManager().findFragmentByTag("DialogWatchAdUnlock");
        assertNotNull("unlock offer shown", offer);

        offer.getView().findViewById(R.id.btn_watch_video).performClick();
        // The clock moves 600 ms so delayed work started by the watch button runs. After that, the
        // unlock is stored and day 2 (position 1) is opened.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(WorkoutPlanUtils.isItemUnlocked(context, 1, 1));
        assertPlanDay(next(), 1, 2);

        // The offer's other choice is the paywall, source 6.
        day(1, 2).performClick();
        // Position 2 is day 3, still locked, so the same offer appears again.
        ShadowLooper.idleMainLooper();
        offer = (WatchAdUnlockDialog) plans.getChildFragmentManager().findFragmentByTag("DialogWatchAdUnlock");
        offer.getView().findViewById(R.id.btn_purchase).performClick();
        Intent paywall = next();
        assertEquals(IapActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals(6, paywall.getIntExtra("intent_come_type", -1));
        assertEquals(1, paywall.getIntExtra("intent_plan_level", -1));
    }
}
