/*
 * Robolectric tests of a run cut short by process death. The setup saves the shared RunRecord as a
 * memento and enables it. Each scenario opens ContinueWorkoutActivity and polls until both choice
 * buttons show. It then clicks one and checks the next started intent and the "workout_memento"
 * preference. Both choices run in one test on purpose: resuming leaves the memento flag on, so a
 * second screen opened afterwards still offers the choice.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.WorkoutMemento;
import unnamed.RunRecord;
import unnamed.WorkoutFragment;
import running.tracker.gps.map.utils.StoreCaches;

/** After the process died mid-run, the user resumes the run or ends it on its result. */
@RunWith(RobolectricTestRunner.class)
public class ContinueWorkoutActivityTest {
    private Context context;

    @Before
    public void interruptedRun() {
        // Runs before anything is saved below, so nothing this setup writes is wiped by it.
        StoreCaches.clear();
        context = RuntimeEnvironment.getApplication();
        // The run screen counts as not active, as it would be in a freshly started process.
        WorkoutFragment.isWorkoutActive = false;
        // What the run screen leaves behind when the process dies.
        RunRecord.getInstance().distance = 1234f;
        // The memento is enabled before it is saved, and the assertion stops the setup at once if
        // the save reports failure.
        WorkoutMemento.getInstance().enableMemento(context);
        assertTrue(WorkoutMemento.getInstance().saveWorkout(context, RunRecord.getInstance()));
    }

    /** Opens the screen as StartActivity does and waits for the loader to offer the choice. */
    private ContinueWorkoutActivity openChoice() throws InterruptedException {
        ContinueWorkoutActivity screen = Robolectric.buildActivity(ContinueWorkoutActivity.class,
                new Intent(context, ContinueWorkoutActivity.class)).setup().get();
        // Polls at most 100 times, 50 ms apart, so the wait is bounded at about 5 seconds. Each
        // round idles the main looper so the loader's posted work can make the buttons visible.
        for (int i = 0; i < 100 && screen.quitButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_quit).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_cancel).getVisibility());
        return screen;
    }

    @Test
    public void resumeReopensTheRunAndEndShowsItsResult() throws InterruptedException {
        ContinueWorkoutActivity screen = openChoice();
        // tv_quit resumes: it starts WorkoutActivity with continue_workout set and keeps the
        // memento flag true.
        screen.findViewById(R.id.tv_quit).performClick();
        Intent run = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), run.getComponent().getClassName());
        assertTrue(run.getBooleanExtra("continue_workout", false));
        assertTrue(PrefsHelper.getBoolean2(context, "workout_memento", false));
        assertTrue(screen.isFinishing());

        // This only works because the resume above left the memento flag on.
        screen = openChoice();
        screen.findViewById(R.id.tv_cancel).performClick();
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // The default here is true, so a pass proves the flag was stored as false rather than
        // merely absent.
        assertFalse(PrefsHelper.getBoolean2(context, "workout_memento", true));
        assertTrue(screen.isFinishing());
    }
}
