/*
 * Sets up the water stores, opens ChartWaterActivity, and checks the labels and chart data it
 * loads, then the settings link and the reload on RESULT_OK. The chart loads asynchronously:
 * waitForChart polls isLoading and chartView while idling the main looper, and fails if loading
 * never ends. A second test draws the bar view on an ldpi screen with native graphics on a daemon
 * thread, so a draw that never returns fails the test instead of hanging it.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gses.paobujilu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;
import running.tracker.gps.map.utils.WaterGoalStore;
import unnamed.WaterGoalFragment;

/** Job 38: the water history chart shows today's logged water against the daily target. */
@RunWith(RobolectricTestRunner.class)
public class ChartWaterActivityTest {

    @Before
    public void freshStores() {
        StoreCaches.clear();
    }

    private static void waitForChart(ChartWaterActivity chart) throws InterruptedException {
        // 500 rounds of 10 ms give the loader about 5 s; idling each round delivers what the
        // loader posts to the main thread.
        for (int i = 0; i < 500 && (chart.isLoading || chart.chartView == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse("chart loaded", chart.isLoading);
    }

    @Test
    public void showsTodaysWaterAndTheGoalLinkOpensWaterSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Unit type 0 gives the ml labels asserted below.
        PrefsHelper.putInt(context, "key_unit_type", 0);
        WaterGoalStore store = WaterGoalStore.getInstance();
        store.setSelectMlPosition(context, 3);
        store.setTodayGoalPosition(context, 4);
        // Two more cups of 266 ml (9 fl oz), logged as the water page does.
        store.trimDrinkList(context, 0, store.getDrinkList(context).size());
        store.trimDrinkList(context, 0, store.getDrinkList(context).size());
        // Today's total is summed from the stored cup indexes through the fragment's size table,
        // so the assert holds however many cups the store already had.
        int today = 0;
        for (int cup : store.getDrinkList(context)) {
            today += WaterGoalFragment.cupSizesMl[cup];
        }

        ChartWaterActivity chart = Robolectric.buildActivity(ChartWaterActivity.class,
                new Intent(context, ChartWaterActivity.class)).setup().get();
        waitForChart(chart);

        assertEquals("266 ml", ((TextView) chart.findViewById(R.id.cup_size)).getText().toString());
        assertEquals("2000 ml", ((TextView) chart.findViewById(R.id.target)).getText().toString());
        // Only requires some value equal to today's total; the other values are not checked.
        assertTrue(chart.waterData.getValues().containsValue((float) today));
        assertEquals(2000f, chart.waterData.getTarget(), 0f);
        assertEquals(1, ((android.view.ViewGroup) chart.findViewById(R.id.chart_layout)).getChildCount());

        chart.findViewById(R.id.top_layout).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(chart).getNextStartedActivityForResult();
        assertEquals(WaterSetActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(0, settings.requestCode);

        // A changed target comes back with RESULT_OK and the chart reloads with it.
        store.setTodayGoalPosition(context, 0);
        // receiveResult calls onActivityResult with the recorded intent, so the reload reads the
        // target changed in the store just above.
        shadowOf(chart).receiveResult(settings.intent, Activity.RESULT_OK, null);
        waitForChart(chart);
        assertEquals("1000 ml", ((TextView) chart.findViewById(R.id.target)).getText().toString());
        assertEquals(1000f, chart.waterData.getTarget(), 0f);
    }

    // On a low-density (ldpi) phone the user opens the water chart: it draws its dashed target
    // line and the app stays responsive. (Robolectric ignores @Test(timeout), so the drawing runs
    // on a helper thread that must end in time.)
    @Test
    @Config(qualifiers = "ldpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waterChartDrawsOnLowDensityScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChartWaterActivity chart = Robolectric.buildActivity(ChartWaterActivity.class,
                new Intent(context, ChartWaterActivity.class)).setup().get();
        waitForChart(chart);
        View bars = ((ViewGroup) chart.findViewById(R.id.chart_content)).getChildAt(0);
        // The width is left unspecified so the bar view picks its own; the height is fixed at 200
        // px to match the bitmap.
        bars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bars.layout(0, 0, bars.getMeasuredWidth(), 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(bars.getMeasuredWidth(), 200, Bitmap.Config.ARGB_8888));
        // A daemon thread so that a hung draw does not keep the JVM alive; join waits at most 10 s
        // before the liveness check.
        Thread drawing = new Thread(() -> bars.draw(canvas));
        drawing.setDaemon(true);
        drawing.start();
        drawing.join(10000);
        assertFalse("water chart drawing never ends", drawing.isAlive());
    }
}
