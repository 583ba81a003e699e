package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WaterGoalStore;
import running.tracker.gps.map.utils.WorkoutUtils;

/**
 * Water goal settings: the unit (ml or fl oz), the daily target (one of 17 steps) and a row that
 * opens the water reminder settings. Started for a result; it answers RESULT_OK when a row was
 * used, so the caller reloads.
 */
public class WaterSetActivity extends BaseActivity {
    int unit;
    int unitType;
    TextView unitText;
    TextView targetText;
    int targetPosition;
    boolean resultChanged = false;
    private ImageView backButton;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, WaterSetActivity.class), requestCode);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_water_set;
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.back_iv);
        unitText = findViewById(R.id.unit_tv);
        targetText = findViewById(R.id.target_tv);
    }

    @Override
    public void initData() {
        backButton.setOnClickListener(new WaterSetClickListener(this));
        findViewById(R.id.unit_ll).setOnClickListener(new WaterUnitClickListener(this));
        findViewById(R.id.target_ll).setOnClickListener(new WaterTargetClickListener(this));
        findViewById(R.id.notification_ll).setOnClickListener(new WaterNotificationClickListener3(this));
        refreshUnits();
    }

    @Override
    public void initStatusBar() {
        UiUtils.setStatusBarColorRes(this, R.color.black_18, false);
    }

    /**
     * Reads the unit again from the app settings, then redraws both rows.
     */
    final void refreshUnits() {
        unit = WorkoutUtils.getUnitType(this);
        unitType = unit;
        refreshViews();
    }

    final void refreshViews() {
        unitText.setText(getString(unit == 0 ? R.string.unit_ml : R.string.unit_floz));
        targetPosition = WaterGoalStore.getInstance().getTodayGoalPosition(this);
        int target = WaterGoalStore.getInstance().calculateMl(unit, targetPosition);
        targetText.setText(unit == 0 ? LanguageUtils.formatMilliliters(this, target) : LanguageUtils.formatFlOz(this, target));
    }

    final void closeActivity() {
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
