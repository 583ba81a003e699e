/*
 * Drives StartActivity with the intent a launcher tap sends and checks where it routes. It goes to
 * GuideActivity before onboarding is marked done, and to MainActivity with a visible HomeFragment
 * once is_splash_page_ed is true. A saved workout memento sends it to ContinueWorkoutActivity. The
 * from_reminder_water extra sends it through MainActivity on to WaterGoalProgressActivity. Each
 * hop is followed by taking the next started intent from the shadow and building that activity in
 * turn. Store caches are cleared first, so preferences written by another test never change the
 * route.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.welcome.GuideActivity;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.WorkoutMemento;
import unnamed.HomeFragment;
import unnamed.RunRecord;
import unnamed.WorkoutFragment;
import running.tracker.gps.map.utils.StoreCaches;

/** The launcher starts as Android starts it: the guide on a first start, the home tab after it. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void freshInstall() {
        StoreCaches.clear();
    }

    /**
     * Carries ACTION_MAIN and CATEGORY_LAUNCHER as well as the class, so StartActivity sees the
     * same intent a home-screen tap delivers, not only an explicit class intent.
     */
    private static Intent launcherIntent(Context context) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, StartActivity.class);
    }

    @Test
    public void firstStartOpensTheGuide() {
        Context context = RuntimeEnvironment.getApplication();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcherIntent(context)).setup().get();
        // On a first start the hand-over happens during setup: the guide intent is already queued,
        // and the launcher is finishing.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("First start landed on " + guide.getClass().getSimpleName());
    }

    @Test
    public void afterOnboardingLandsOnTheHomeTab() {
        Context context = RuntimeEnvironment.getApplication();
        // Marking the splash pages as seen is what turns the first-start branch off.
        PrefsHelper.putBoolean(context, "is_splash_page_ed", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcherIntent(context)).setup().get();
        // The MainActivity intent is read only after ten seconds of main-looper time have been
        // idled, which lets delayed work posted by the launcher run first.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        HomeFragment home = null;
        // Several fragments may be attached, so only a visible HomeFragment counts. If more than
        // one matches, the last one found wins.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment && fragment.isVisible()) {
                home = (HomeFragment) fragment;
            }
        }
        assertNotNull("home tab shown", home);
        System.out.println("Onboarded start landed on " + main.getClass().getSimpleName() + " / " + home.getClass().getSimpleName());
    }

    @Test
    public void savedRunOpensContinueAndWaterReminderOpensWaterLog() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putBoolean(context, "is_splash_page_ed", true);
        // Clears the static flag, so a workout left active by another test in the same process
        // cannot change the routing.
        WorkoutFragment.isWorkoutActive = false;
        // With the memento enabled and the current RunRecord saved, the launcher finds a workout
        // to continue.
        WorkoutMemento.getInstance().enableMemento(context);
        WorkoutMemento.getInstance().saveWorkout(context, RunRecord.getInstance());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcherIntent(context)).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ContinueWorkoutActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Disabling the memento removes the continue branch, so only the reminder extra decides
        // the route.
        WorkoutMemento.getInstance().disableMemento(context);
        Intent reminder = launcherIntent(context).putExtra("from_reminder_water", true);
        start = Robolectric.buildActivity(StartActivity.class, reminder).setup().get();
        next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        boolean waterOpened = false;
        // MainActivity may start several activities during setup, so every queued intent is
        // drained. Any one aimed at WaterGoalProgressActivity passes, and intents with no
        // component are skipped by the null check.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            waterOpened |= started.getComponent() != null
                    && WaterGoalProgressActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue("water log opened", waterOpened);
    }
}
