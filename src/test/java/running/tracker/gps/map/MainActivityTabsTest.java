/*
 * Drives MainActivity under Robolectric and checks which fragment classes the support fragment
 * manager reports as visible after each bottom-bar click or posted EventBus message. Before each
 * test, the setup step clears the store caches and marks the splash page as seen, then builds the
 * activity, so every test starts on the tab screen. visibleFragments drains the main looper before
 * it reads, so pending fragment transactions have settled. The workout button opens no fragment,
 * so it is checked through the next started activity instead.
 */
package running.tracker.gps.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.gses.paobujilu.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.activity.WorkoutActivity;
import running.tracker.gps.map.utils.PrefsHelper;
import unnamed.EventMessage;
import unnamed.HomeFragment;
import unnamed.MineFragment;
import unnamed.MyRouteFragment;
import unnamed.TrainingPlanFragment;
import running.tracker.gps.map.utils.StoreCaches;

/** The bottom bar switches MainActivity's tabs; the centre button starts a run. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
    private MainActivity main;

    @Before
    public void openMain() {
        // Cached store values would otherwise carry one test's prefs into the next.
        StoreCaches.clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putBoolean(context, "is_splash_page_ed", true);
        Intent intent = new Intent(context, MainActivity.class);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns a list rather than a set, so comparing it with a one-element list also fails when
     * two fragments are visible at once, for example when the previous tab is still showing.
     */
    private List<Class<?>> visibleFragments() {
        // Showing and hiding run as posted fragment transactions; without idling, the previous tab
        // could still be reported as visible.
        ShadowLooper.idleMainLooper();
        List<Class<?>> visible = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                visible.add(fragment.getClass());
            }
        }
        return visible;
    }

    @Test
    public void eachTabShowsOnlyItsFragment() {
        main.findViewById(R.id.tab_plan).performClick();
        assertEquals(List.of(TrainingPlanFragment.class), visibleFragments());
        main.findViewById(R.id.tab_analysis).performClick();
        assertEquals(List.of(MyRouteFragment.class), visibleFragments());
        main.findViewById(R.id.tab_mine).performClick();
        assertEquals(List.of(MineFragment.class), visibleFragments());
        main.findViewById(R.id.tab_home).performClick();
        assertEquals(List.of(HomeFragment.class), visibleFragments());
    }

    @Test
    public void eventsSwitchTabsAndCentreButtonStartsARun() {
        // Event codes are checked only by the tab they select: 1005 must leave only Mine visible,
        // and 1003 only My Route.
        EventBus.getDefault().post(new EventMessage(1005));
        assertEquals(List.of(MineFragment.class), visibleFragments());
        EventBus.getDefault().post(new EventMessage(1003));
        assertEquals(List.of(MyRouteFragment.class), visibleFragments());

        main.findViewById(R.id.tab_workout).performClick();
        // The run screen is seen only as the next intent Robolectric recorded for this activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), next.getComponent().getClassName());
    }
}
