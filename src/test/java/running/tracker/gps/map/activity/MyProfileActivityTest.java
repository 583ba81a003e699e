/*
 * Walks the profile list row by row and checks what each click stores. The gender and unit rows
 * open a drop-down. The weight row opens a dialog with a text field. The height row starts the
 * step length screen for a result. The store starts in kg/cm with female selected, so each click
 * makes a known change. The rows are clicked in the order 0, 3, 2, 1, because the weight dialog
 * expects lbs, which the unit switch on row 3 has just selected.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WeightStore;
import running.tracker.gps.map.utils.WorkoutUtils;

/** Job 42: the profile rows edit gender, unit system and weight, and open the step length screen. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    @Before
    public void freshStores() {
        StoreCaches.clear();
    }

    /**
     * Idles the main looper before the lookup so the RecyclerView has bound its rows and any
     * earlier click has been handled. Without this, findViewHolderForAdapterPosition can return
     * null and the assert names the missing position.
     */
    private static View row(MyProfileActivity profile, int position) {
        RecyclerView rows = profile.findViewById(R.id.rv_list);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    @Test
    public void rowsSaveGenderUnitAndWeightAndOpenStepLength() {
        Context context = RuntimeEnvironment.getApplication();
        // Unit type 0 and gender 0 are the starting values that the drop-down picks below move to
        // 1.
        PrefsHelper.putInt(context, "key_unit_type", 0);
        PrefsHelper.putInt(context, "key_gender", 0);
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                new Intent(context, MyProfileActivity.class).putExtra("isSyncNow", false)).setup().get();

        // Gender: female (0) to male (1).
        row(profile, 0).performClick();
        // The WaterSetActivityTest helper picks entry 1 of the open drop-down. It is expected to
        // return 2 here and again for the unit row.
        assertEquals(2, WaterSetActivityTest.pickFromDropDown(1));
        assertEquals(1, WorkoutUtils.getGenderCode(context));

        // Unit system: kg / cm to lbs / ft; the stored height follows, 170 cm is about 67 in.
        row(profile, 3).performClick();
        assertEquals(2, WaterSetActivityTest.pickFromDropDown(1));
        assertEquals(1, WorkoutUtils.getUnitType(context));
        // 170 / 2.54 = 66.93 in, which is inside the 0.5 tolerance around 67.
        assertEquals(67f, WorkoutUtils.getHeight(context), 0.5f);

        // Weight: the field opens at the current weight in lbs and a typed weight is saved in kg.
        row(profile, 2).performClick();
        // The dialog is shown through the main looper, so the looper is idled before the latest
        // dialog is fetched.
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_weight);
        // 154.3 lbs is about 70 kg (70 × 2.2046 = 154.32), shown to one decimal because the unit
        // is now lbs.
        assertEquals("154.3", field.getText().toString());
        field.setText("176.4");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Any work the positive button posts to the main thread finishes before the weight is read
        // back.
        ShadowLooper.idleMainLooper();
        // 176.4 / 2.2046 = 80.01 kg, which is inside the 0.05 tolerance of 80.
        assertEquals(80f, WeightStore.getLatestWeight(context, false), 0.05f);

        // Height and step length open their own screen for request 77.
        row(profile, 1).performClick();
        ShadowActivity.IntentForResult step = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(StepLengthActivity.class.getName(), step.intent.getComponent().getClassName());
        // The step length result must come back under this request code.
        assertEquals(77, step.requestCode);
    }
}
