/*
 * Drives WaterGoalProgressActivity through its WaterGoalFragment page. Tapping the next cup logs a
 * drink and raises the shown total, and tapping it again takes the drink back. A cup size row sets
 * the selected size, the goal ring drinks one cup, and the report and settings icons open their
 * screens. Each test opens the screen with a chosen unit type, 0 in the ml test and 1 in the fl oz
 * test. State is checked both on screen and in the shared WaterGoalStore singleton, and each test
 * destroys its controller at the end.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WaterGoalStore;
import unnamed.WaterGoalFragment;

/** Job 37: tapping a cup logs a drink and today's total grows; the cup size list sets the cup. */
@RunWith(RobolectricTestRunner.class)
public class WaterGoalProgressActivityTest {

    @Before
    public void freshStores() {
        StoreCaches.clear();
    }

    private ActivityController<WaterGoalProgressActivity> controller;

    /**
     * The fragment is looked up on every call, so the current page view is used; a missing
     * fragment fails the test.
     */
    private View page() {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WaterGoalFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no water page");
    }

    private View cupAt(int id, int position) {
        RecyclerView list = page().findViewById(id);
        // Scrolling and then idling lays out the row at that position. Without it,
        // findViewHolderForAdapterPosition returns null and the assertion below fails.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " laid out", holder);
        return holder.itemView;
    }

    private int shownTotal() {
        // now_drink_tv must hold a bare integer; any unit text in it would make parseInt throw.
        return Integer.parseInt(((TextView) page().findViewById(R.id.now_drink_tv)).getText().toString());
    }

    private void open(Context context, int unit) {
        PrefsHelper.putInt(context, "key_unit_type", unit);
        controller = Robolectric.buildActivity(WaterGoalProgressActivity.class,
                new Intent(context, WaterGoalProgressActivity.class)).setup();
        // Idling after setup lets the page's posted work finish before any total is read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tappingTheNextCupDrinksItAndTappingItAgainTakesItBack() {
        Context context = RuntimeEnvironment.getApplication();
        WaterGoalStore store = WaterGoalStore.getInstance();
        // Selecting cup size position 3 before opening makes each drink add the 266 asserted below
        // in the ml log.
        store.setSelectMlPosition(context, 3);
        open(context, 0);
        int drinks = store.getDrinkList(context).size();
        int total = shownTotal();

        // The cups already drunk come first, then the one to drink next.
        cupAt(R.id.cup_recyclerView, drinks).performClick();
        assertEquals(drinks + 1, store.getDrinkList(context).size());
        assertEquals(total + 266, shownTotal());
        // getHistoryMap(context, 0) is the ml log. With cleared stores, its first value is the
        // logged day's total, which should round to the shown total plus 266.
        float ml = store.getHistoryMap(context, 0).values().iterator().next();
        assertEquals(total + 266, Math.round(ml));
        // Drinks are stored as cup positions: the fl oz log holds the same volume.
        assertEquals(ml / 29.5735f, store.getHistoryMap(context, 1).values().iterator().next(), 0.5f);

        // The same position now holds the last drunk cup, so tapping it removes that drink and
        // restores both counts.
        cupAt(R.id.cup_recyclerView, drinks).performClick();
        assertEquals(drinks, store.getDrinkList(context).size());
        assertEquals(total, shownTotal());
        controller.pause().stop().destroy();
    }

    @Test
    public void theCupSizeListSetsTheCupTheRingDrinksAndTheIconsOpenReportAndSettings() {
        Context context = RuntimeEnvironment.getApplication();
        WaterGoalStore store = WaterGoalStore.getInstance();
        open(context, 1);
        int total = shownTotal();

        RecyclerView sizes = page().findViewById(R.id.cup_ml_recyclerView);
        View twelve = null;
        // Each row is scrolled into view and read in turn until the 12 fl oz row is found; the
        // loop stops at the first match.
        for (int i = 0; i < sizes.getAdapter().getItemCount() && twelve == null; i++) {
            View row = cupAt(R.id.cup_ml_recyclerView, i);
            if ("12 fl oz".equals(((TextView) row.findViewById(R.id.content_tv)).getText().toString())) {
                twelve = row;
            }
        }
        assertNotNull("12 fl oz in the fl oz list", twelve);
        twelve.performClick();
        // The 12 fl oz row is stored as selected position 6.
        assertEquals(6, store.getSelectMlPosition(context));

        // A click on the ring drinks one cup of the selected size, so the total, shown in fl oz,
        // rises by 12.
        page().findViewById(R.id.goal_progress_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(total + 12, shownTotal());

        WaterGoalProgressActivity water = controller.get();
        water.findViewById(R.id.report_iv).performClick();
        assertEquals(ChartWaterActivity.class.getName(),
                shadowOf(water).getNextStartedActivity().getComponent().getClassName());
        water.findViewById(R.id.setting_iv).performClick();
        // Settings open for a result, so the intent is read from the for-result queue, not the
        // plain started-activity queue.
        ShadowActivity.IntentForResult settings = shadowOf(water).getNextStartedActivityForResult();
        assertEquals(WaterSetActivity.class.getName(), settings.intent.getComponent().getClassName());
        controller.pause().stop().destroy();
    }
}
