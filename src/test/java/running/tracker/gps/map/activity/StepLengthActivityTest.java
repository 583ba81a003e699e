/*
 * Checks that StepLengthActivity writes step length and height back to preferences. Plus with
 * confirm saves a manual stride and turns off stride-from-height. A height picked in
 * HeightPickerDialog is saved and sets the stride from the height formula. open seeds unit type 0,
 * height 170, stride 70 and stride-from-height true before each launch, so the expected numbers
 * are fixed. Back on an unchanged screen is expected to finish with result code 77.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WorkoutUtils;
import unnamed.HeightPickerDialog;
import unnamed.UnitPrefs;

/** Job 43: step length and height are saved from the step length screen. */
@RunWith(RobolectricTestRunner.class)
public class StepLengthActivityTest {

    @Before
    public void freshStores() {
        StoreCaches.clear();
    }

    private static StepLengthActivity open(Context context) {
        // The values are written before the activity is built because the screen reads them when
        // it is created.
        PrefsHelper.putInt(context, "key_unit_type", 0);
        PrefsHelper.putFloat2(context, "key_height", 170f);
        PrefsHelper.putFloat2(context, "key_step_stride", 70f);
        PrefsHelper.putBoolean2(context, "key_stride_from_height", true);
        return Robolectric.buildActivity(StepLengthActivity.class,
                new Intent(context, StepLengthActivity.class)).setup().get();
    }

    @Test
    public void plusAndConfirmSaveAManualStepLength() {
        Context context = RuntimeEnvironment.getApplication();
        StepLengthActivity step = open(context);
        // Each tap adds one to the seeded stride of 70, so two taps give the 72 asserted after
        // confirm.
        step.findViewById(R.id.iv_step_length_increase).performClick();
        step.findViewById(R.id.iv_step_length_increase).performClick();
        assertEquals(View.VISIBLE, step.findViewById(R.id.tv_confirm_button).getVisibility());
        step.findViewById(R.id.tv_confirm_button).performClick();

        assertTrue(step.isFinishing());
        assertEquals(72f, UnitPrefs.getStepLength(context), 0f);
        // A manual length stops the stride from following the height.
        assertFalse(PrefsHelper.getBoolean2(context, "key_stride_from_height", true));
        // Height stays at the seeded 170 because only the stride was edited.
        assertEquals(170f, WorkoutUtils.getHeight(context), 0f);
    }

    @Test
    public void aNewHeightSetsTheStrideFromItAndBackWithoutChangesAnswers77() {
        Context context = RuntimeEnvironment.getApplication();
        StepLengthActivity step = open(context);
        step.findViewById(R.id.tv_height_info).performClick();
        ShadowLooper.idleMainLooper();
        HeightPickerDialog height = (HeightPickerDialog) ShadowDialog.getLatestDialog();
        View cm = height.findViewById(R.id.npv_number1);
        // The picker shows three rows, so a third of its height is one row. Dragging from 2*row up
        // to row scrolls this column by one step, from 170 to the 171 asserted below.
        float row = cm.getHeight() / 3f;
        long now = SystemClock.uptimeMillis();
        cm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 2 * row, 0));
        cm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, row, 0));
        cm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, row, 0));
        // The positive button hands the picked height back to the screen, and the later confirm
        // click saves it.
        height.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        step.findViewById(R.id.tv_confirm_button).performClick();

        assertEquals(171f, WorkoutUtils.getHeight(context), 0f);
        // The stride is compared with calculateStepLength for 171 rather than with a fixed number,
        // so the test follows whatever formula UnitPrefs uses.
        assertEquals(UnitPrefs.calculateStepLength(context, 171f), UnitPrefs.getStepLength(context), 0f);

        // A freshly opened screen has nothing changed, so back is expected to finish at once and
        // set result code 77.
        step = open(context);
        step.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(step.isFinishing());
        assertEquals(77, shadowOf(step).getResultCode());
    }
}
