/*
 * Robolectric tests that drive the Mine tab's weight card through its add-weight dialog, then
 * check what WeightStore holds and what the card shows. Before each test, openMineTab clears
 * StoreCaches and fixes two prefs, builds MainActivity, switches to the Mine tab and finds the
 * card. openDialog taps the card's add button and returns the dialog that opens, and input reaches
 * its weight field. Each test then picks a date or unit, types a weight and presses the positive
 * button, using waitForChart where the chart updates late.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.dialog.weightdailog.DateAdapter;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WeightStore;
import running.tracker.gps.map.utils.WorkoutUtils;

/** Job 41: the Mine tab's weight card logs a weight for a chosen date and charts the year. */
@RunWith(RobolectricTestRunner.class)
public class WeightChartFragmentTest {
    private Context context;
    private WeightChartFragment weight;

    /**
     * Runs before every test, so each one starts from a newly built activity and a weight card
     * that is known to be non-null.
     */
    @Before
    public void openMineTab() {
        StoreCaches.clear();
        context = RuntimeEnvironment.getApplication();
        // Both prefs are written before setup() drives the activity through create, start and
        // resume, so any read during those steps sees them. The pound tests expect the lb tap to
        // change unit type 0 into 1.
        PrefsHelper.putBoolean(context, "is_splash_page_ed", true);
        PrefsHelper.putInt(context, "key_unit_type", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // Idling runs the fragment work that the tab click posted to the main looper, before the
        // fragments are searched.
        ShadowLooper.idleMainLooper();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MineFragment) {
                // The card is a child of MineFragment, not of the activity's own manager, so the
                // search goes through each tab's child manager; if no tag matches, weight stays
                // null and the assertion below fails.
                weight = (WeightChartFragment) tab.getChildFragmentManager().findFragmentByTag("WeightChartFragment");
            }
        }
        assertNotNull("weight card on the Mine tab", weight);
    }

    private AlertDialog openDialog() {
        weight.getView().findViewById(R.id.add_tv).performClick();
        ShadowLooper.idleMainLooper();
        // The cast below needs the most recent dialog to be an androidx AlertDialog; any other
        // dialog type throws ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static EditText input(AlertDialog dialog) {
        return ((TextInputLayout) dialog.findViewById(R.id.weight_input_layout)).getEditText();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s in all, so background work can post to
     * the main looper, and idling then runs it. The loop stops only when maxValue matches exactly
     * and ends quietly on time-out, so the caller's assertion reports the failure.
     */
    private void waitForChart(double max) throws InterruptedException {
        for (int i = 0; i < 500 && weight.maxValue != max; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aWeightSavedForYesterdayIsStoredForThatDayAndCharted() throws Exception {
        AlertDialog dialog = openDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        // Tap yesterday in the date strip.
        RecyclerView dates = dialog.findViewById(R.id.weight_date_picker).findViewById(R.id.recycler_view);
        int position = ((DateAdapter) dates.getAdapter()).getDatePosition(yesterday.getTime());
        // A view holder exists only for a row that is laid out: findViewHolderForAdapterPosition
        // gives null for rows off screen, so the strip is scrolled and idled before the tap.
        dates.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        dates.findViewHolderForAdapterPosition(position).itemView.performClick();

        input(dialog).setText("72.5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so that work posted by the confirm click runs before the store is read.
        ShadowLooper.idleMainLooper();

        assertEquals(72.5f, WeightStore.getWeightOnDate(context, yesterday.getTime()), 0.001f);
        waitForChart(72.5);
        assertEquals(72.5, weight.maxValue, 0.001);
    }

    @Test
    public void poundsAreStoredAsKilogramsAndAnOutOfRangeWeightCannotBeConfirmed() {
        AlertDialog dialog = openDialog();
        dialog.findViewById(R.id.weight_unit_lb_layout).performClick();
        assertEquals(1, WorkoutUtils.getUnitType(context));

        // 10 lb is under the 20 kg floor: confirm is disabled until the weight is valid.
        input(dialog).setText("10");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        input(dialog).setText("160");
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // 160 lb × 0.45359 ≈ 72.575 kg is the value the store keeps. getWeightOnDate is expected
        // to answer 160, in the chosen pound unit.
        assertEquals(72.575f, WeightStore.getLatestWeight(context, false), 0.001f);
        assertEquals(160f, WeightStore.getWeightOnDate(context, new Date()), 0.01f);
    }

    // Yesterday 70 kg; today the user, now on pounds, logs 176.37 lb (80 kg): the card shows the
    // month's change as about +22 lb.
    @Test
    public void theMonthChangeIsShownInPounds() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        WeightStore.saveWeightAt(context, 0, yesterday.getTimeInMillis(), 70f);
        AlertDialog dialog = openDialog();
        dialog.findViewById(R.id.weight_unit_lb_layout).performClick();
        input(dialog).setText("176.37");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // 80 kg − 70 kg = 10 kg, and 10 × 2.20462 ≈ 22.046 lb, which is shown signed, to two
        // places, as +22.05 followed by the pound unit string.
        assertEquals("+22.05" + context.getString(R.string.unit_lbs), ((TextView)
                weight.getView().findViewById(R.id.weight_change_tv)).getText().toString());
    }
}
