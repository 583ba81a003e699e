package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.activity.welcome.GuideActivity;
import running.tracker.gps.map.utils.PrefsHelper;
import unnamed.HomeFragment;

/** The launcher starts as Android starts it: the guide on a first start, the home tab after it. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static Intent launcherIntent(Context context) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context, StartActivity.class);
    }

    @Test
    public void firstStartOpensTheGuide() {
        Context context = RuntimeEnvironment.getApplication();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcherIntent(context)).setup().get();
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
        PrefsHelper.putBoolean(context, "is_splash_page_ed", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcherIntent(context)).setup().get();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        HomeFragment home = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment && fragment.isVisible()) {
                home = (HomeFragment) fragment;
            }
        }
        assertNotNull("home tab shown", home);
        System.out.println("Onboarded start landed on " + main.getClass().getSimpleName() + " / " + home.getClass().getSimpleName());
    }
}
