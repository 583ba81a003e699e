/*
 * Drives the water settings screen in Robolectric. The test seeds a millilitre unit and a goal
 * position, opens the screen, then taps the target and unit rows and picks a row from the
 * drop-down each tap opens. pickFromDropDown takes the newest popup from the application shadow
 * and walks its content with listIn to the first ListView. It then clicks a row, idling the main
 * looper before and after so the popup exists and the click's effects have landed. The choices are
 * read back from WaterGoalStore, WorkoutUtils and the screen's labels.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WaterGoalStore;
import running.tracker.gps.map.utils.WorkoutUtils;

/** Job 39: the water settings set the unit (ml / fl oz) and the daily target (17 steps). */
@RunWith(RobolectricTestRunner.class)
public class WaterSetActivityTest {

    @Before
    public void freshStores() {
        // Store singletons cache what they read, so clearing them makes each test see the prefs it
        // seeds rather than values held over from an earlier test.
        StoreCaches.clear();
    }

    /**
     * Depth-first search that returns the view itself if it is a ListView, otherwise the first
     * ListView among its descendants in child order, or null when there is none.
     */
    static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a row of the drop-down list the last tap opened; returns the rows shown. */
    static int pickFromDropDown(int position) {
        // Runs the tap's posted work so the popup exists before it is looked up.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a drop-down is shown", popup);
        ListView list = listIn(popup.getContentView());
        // The row count is read before the click, because the click may dismiss the popup.
        int rows = list.getAdapter().getCount();
        // The row view is built from the adapter instead of being taken from the list's children,
        // since an unlaid-out popup list may have none; the position doubles as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void targetAndUnitRowsSaveTheirChoiceAndTheScreenAnswersOk() {
        Context context = RuntimeEnvironment.getApplication();
        // Unit 0 is shown as "ml"; with goal position 4 this fixes the starting label that the
        // first assert expects.
        PrefsHelper.putInt(context, "key_unit_type", 0);
        WaterGoalStore.getInstance().setTodayGoalPosition(context, 4);
        WaterSetActivity settings = Robolectric.buildActivity(WaterSetActivity.class,
                new Intent(context, WaterSetActivity.class)).setup().get();
        assertEquals("2000 ml", text(settings, R.id.target_tv));

        settings.findViewById(R.id.target_ll).performClick();
        // The target list offers 17 rows, and row 2 is the one that renders as 1500 ml.
        assertEquals(17, pickFromDropDown(2));
        assertEquals(2, WaterGoalStore.getInstance().getTodayGoalPosition(context));
        assertEquals("1500 ml", text(settings, R.id.target_tv));

        settings.findViewById(R.id.unit_ll).performClick();
        // Two units are offered. Row 1 switches to fluid ounces, and the target label is
        // re-rendered in the new unit.
        assertEquals(2, pickFromDropDown(1));
        assertEquals(1, WorkoutUtils.getUnitType(context));
        assertEquals("fl oz", text(settings, R.id.unit_tv));
        assertEquals("48 fl oz", text(settings, R.id.target_tv));

        settings.findViewById(R.id.notification_ll).performClick();
        assertEquals(WaterNotificationSetActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.back_iv).performClick();
        // Leaving by the back arrow finishes with RESULT_OK.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }
}
