/*
 * Shows water-intake history in a chart panel, with the current cup size and daily target in a
 * header. On start, initMonthRange computes the start of today and the first instant of the month.
 * loadChartData then fills the header in fluid ounces or millilitres, shows a progress dialog and
 * starts a ChartWaterLoadRunnable on a new thread. refreshChart builds the panel on first use and
 * afterwards feeds it new data and scrolls to currentTime. Returning from request 0 with success
 * reloads from the month start.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gses.paobujilu.R;

import java.util.Calendar;
import java.util.Date;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WaterGoalStore;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.water.WaterChartPanel;

import unnamed.RouteChartData;
import unnamed.WaterGoalFragment;

public class ChartWaterActivity extends BaseActivity {
    private View topLayout;
    private ImageView backButton;
    private ImageView settingButton;
    private TextView cupSizeText;
    private TextView targetText;
    private RelativeLayout chartLayout;
    private final int defaultMode = 1;
    /**
     * Raised each time a background load is started.
     */
    boolean isLoading = false;
    private final int initialMode = 0;
    long startTime;
    long currentTime;
    WaterChartPanel chartView;
    Handler mHandler = new ChartWaterHandler(this);
    RouteChartData waterData;
    /**
     * Midnight on the first day of the month that contains today, in the device's default time
     * zone.
     */
    long monthStart;
    /**
     * A new dialog is created and shown on every loadChartData call.
     */
    ProgressDialog loadingDialog;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ChartWaterActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public int getLayoutResId() {
        // Compact layout for small screens
        if ((float) getResources().getDisplayMetrics().heightPixels <= 854.0F) {
            return R.layout.activity_chart_water_s;
        }
        return R.layout.activity_chart_water;
    }

    public void initViews() {
        topLayout = findViewById(R.id.top_layout);
        backButton = findViewById(R.id.back_iv);
        cupSizeText = findViewById(R.id.cup_size);
        targetText = findViewById(R.id.target);
        chartLayout = findViewById(R.id.chart_layout);
        settingButton = findViewById(R.id.setting_iv);
    }

    public void initData() {
        initMonthRange();
        settingButton.setOnClickListener(new WaterSetClickListener2(this));
        backButton.setOnClickListener(new ChartWaterBackClickListener(this));
        setTitle(R.string.water);
        topLayout.setOnClickListener(new ChartWaterGoalClickListener(this));
    }

    public void initStatusBar() {
        UiUtils.setStatusBarColorRes(this, R.color.black_18, false);
    }

    public boolean onKeyDown(int i, KeyEvent paramKeyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            return true;
        }
        return super.onKeyDown(i, paramKeyEvent);
    }

    final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initMonthRange() {
        // The true flag asks for today's day boundary; the result seeds both startTime and
        // currentTime, and refreshChart later scrolls to currentTime.
        startTime = DateTimeUtils.getDayBoundaryMillis(new Date(), true);
        currentTime = startTime;
        // First moment of the current month
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // The day and every smaller field are cleared, so day 17 at 15:42 becomes day 1 at
        // 00:00:00.000.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        monthStart = calendar.getTimeInMillis();
        loadChartData(startTime);
    }

    protected void onActivityResult(int i, int i1, Intent data) {
        switch (i) {
            case 0:
                // -1 is Activity.RESULT_OK; a cancelled request leaves the chart as it was.
                if (i1 == -1) {
                    loadChartData(monthStart);
                }
                break;
            default:
                super.onActivityResult(i, i1, data);
                break;
        }
    }

    final void refreshChart() {
        // The panel is built only once. Later loads reuse it and jump back to currentTime, while
        // the first build replaces whatever the chart container held.
        if (chartView != null) {
            chartView.setData(waterData);
            chartView.scrollToDate(currentTime);
        } else {
            chartView = new WaterChartPanel(this, waterData, new ChartPagerListener(this), new ChartWaterListener(this));
            chartLayout.removeAllViews();
            chartLayout.addView(chartView.createView());
        }
    }

    void loadChartData(long monthStartMillis) {
        // Unit type 0 selects millilitres here; any other value switches both labels to fluid
        // ounces.
        int i = WorkoutUtils.getUnitType(this);
        // The selected position indexes both cup-size tables, so it must be in range for
        // cupSizesOz and cupSizesMl alike. For example, position 2 with unit 0 formats
        // cupSizesMl[2] in millilitres.
        int selectedMl = WaterGoalStore.getInstance().getSelectMlPosition(this);
        // The target is requested in the same unit i, so it is formatted with the same unit as the
        // cup size.
        int targetAmount = WaterGoalStore.getInstance().getDrinkAmount(this, i);

        if (i != 0) {
            String cupSizeLabel = LanguageUtils.formatFlOz(this, WaterGoalFragment.cupSizesOz[selectedMl]);
            cupSizeText.setText(cupSizeLabel);
            String targetLabel = LanguageUtils.formatFlOz(this, targetAmount);
            targetText.setText(targetLabel);
        } else {
            String cupSizeLabel = LanguageUtils.formatMilliliters(this, WaterGoalFragment.cupSizesMl[selectedMl]);
            cupSizeText.setText(cupSizeLabel);
            String targetLabel = LanguageUtils.formatMilliliters(this, targetAmount);
            targetText.setText(targetLabel);
        }
        // The dialog is shown before the thread starts, so it is visible for the whole load.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.drive_loading));
        loadingDialog.show();
        isLoading = true;
        // The unit and the requested month start travel with the runnable. The header text was
        // already set above, so it updates even while the chart data is still loading.
        new Thread(new ChartWaterLoadRunnable(this, i, monthStartMillis)).start();
    }
}
