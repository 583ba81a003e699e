/*
 * Checks MainActivity's back-key handling and its delayed rate prompt under Robolectric. openMain
 * builds the activity with the extras StartActivity passes and idles the main looper; pressBack
 * sends a back key-down and idles again so posted work runs. The exit test traps System.exit with
 * a SecurityManager whose checkExit throws ExitCalled, so the call unwinds into the test instead
 * of stopping the JVM; the previous manager is then restored. The rate test seeds the remote
 * config and the rate counter, advances the looper clock past one second, and drives the star
 * dialog through to the feedback dialog.
 */
package running.tracker.gps.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gses.paobujilu.R;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.activity.ByeActivity;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.RateCountStore;
import unnamed.AppConfigUtil;
import running.tracker.gps.map.utils.StoreCaches;

/** MainActivity's own jobs besides the tabs: leaving the app, and the prompt after start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;

    @Before
    public void onboarded() {
        // Runs before each test, so the splash flag written below is what the newly built activity
        // reads.
        StoreCaches.clear();
        context = RuntimeEnvironment.getApplication();
        PrefsHelper.putBoolean(context, "is_splash_page_ed", true);
    }

    /** Opened as StartActivity opens it. */
    private MainActivity openMain() {
        Intent intent = new Intent(context, MainActivity.class).putExtra("tag_from_start", true).putExtra("TAG_TAB", 5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void pressBack(MainActivity main) {
        // Only ACTION_DOWN is sent, so the activity has to act on the key-down; idling then runs
        // whatever the key posted, such as the exit.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A SecurityException subtype because checkExit is declared to throw one; it carries the exit
     * status out to the test's catch block.
     */
    private static class ExitCalled extends SecurityException {
        final int status;

        ExitCalled(int status) {
            this.status = status;
        }
    }

    @Test
    public void backFromAnotherTabGoesHomeAndBackFromHomeLeavesTheApp() {
        MainActivity main = openMain();
        main.findViewById(R.id.tab_mine).performClick();
        pressBack(main);
        assertTrue(main.isHomeTabSelected());
        assertFalse(main.isFinishing());

        // No goodbye ad is ever loaded in this build, so the app exits at once.
        SecurityManager previous = System.getSecurityManager();
        // Both checkPermission overloads are empty, so installing this manager allows everything
        // else; only checkExit is intercepted, which makes System.exit throw before the JVM halts.
        SecurityManager trap = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        };
        try {
            System.setSecurityManager(trap);
        } catch (UnsupportedOperationException noTrapOnThisJdk) {
            Assume.assumeNoException(noTrapOnThisJdk);
        }
        try {
            pressBack(main);
            // Reached only if back from the home tab did not call System.exit.
            fail("the app did not exit");
        } catch (ExitCalled exit) {
            assertEquals(0, exit.status);
        } finally {
            // Restored in finally so that a failing assertion does not leave exit trapped for
            // later tests.
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
        // ShadowProcess records kills of the current pid, so this checks the process was killed as
        // well as exited.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Drains every recorded start; none of them may target ByeActivity.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(started.getComponent() != null
                    && ByeActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    /**
     * Depth-first walk that collects TextViews whose text is exactly a black star, in child order,
     * so index 1 is the second star.
     */
    private static void collectStars(View view, List<TextView> stars) {
        if (view instanceof TextView && "\u2605".contentEquals(((TextView) view).getText())) {
            stars.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectStars(((ViewGroup) view).getChildAt(i), stars);
            }
        }
    }

    @Test
    public void rateUsPromptOneSecondAfterStartAndLowRatingAsksForFeedback() {
        // Turns the rate prompt on through the remote config key before the activity reads it.
        AppConfigUtil.getPrefs(context).edit().putString("remote_config_json", "{\"show_rate\":1}").commit();
        RateCountStore rateCount = new RateCountStore(context);
        // The counter starts at 4; showing the prompt raises it to 5, and the low rating below
        // raises it to 10, as the later asserts trace.
        rateCount.setRateCount(4);
        MainActivity main = openMain();
        // Nothing shows during setup, because the prompt is posted with a delay.
        assertNull(ShadowDialog.getLatestDialog());
        // Advancing 1100 ms clears the one-second delay with some margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull("rate prompt", rate);
        assertTrue(rate.isShowing());
        assertEquals(5, rateCount.getRateCount());

        List<TextView> stars = new ArrayList<>();
        collectStars(rate.getWindow().getDecorView(), stars);
        // Clicks the second star for a two-star rating, the low case that leads to feedback.
        stars.get(1).performClick();
        ((AlertDialog) rate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog feedback = ShadowDialog.getLatestDialog();
        // The feedback dialog is told apart from the rate dialog by its send button id.
        assertNotNull(feedback.findViewById(R.id.rate_3_send));
        assertTrue(feedback.isShowing());
        assertEquals(10, rateCount.getRateCount());
    }
}
