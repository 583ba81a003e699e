/*
 * Edits weekly and yearly distance goals in km or miles. initData loads both goals for the current
 * unit, shows them, sets the seek bars and then attaches the seek bar, save, back and plus/minus
 * listeners. The goals are kept as floats. adjustWeeklyGoal and adjustYearlyGoal step and clamp
 * them, then push the new value to the seek bar and the labels. The back key ends the screen with
 * result code 1001.
 */
package running.tracker.gps.map.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gses.paobujilu.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.GoalSettings;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.LongClickImageView;

public class RunningGoalActivity extends BaseActivity {
    private TextView weekValueView;
    private TextView yearValueView;
    private SeekBar weekSeekBar;
    private SeekBar yearSeekBar;
    private ImageView backView;
    private RelativeLayout saveLayout;
    private TextView yearUnitView;
    private TextView weekUnitView;
    private LongClickImageView removeYearlyView;
    private LongClickImageView addYearlyView;
    private LongClickImageView removeWeeklyView;
    private LongClickImageView addWeeklyView;
    /**
     * Label, goals and unit shared by the update and adjust methods; unitType 0 means km and any
     * other value means miles.
     */
    String unitLabel;
    float weeklyGoal;
    float yearlyGoal;
    int unitType;

    @Override
    public void initData() {
        unitType = WorkoutUtils.getUnitType(RunningGoalActivity.this);
        weeklyGoal = GoalSettings.getWeeklyGoal(RunningGoalActivity.this, unitType);
        yearlyGoal = GoalSettings.getYearlyGoal(RunningGoalActivity.this, unitType);
        if(unitType== 0){
            unitLabel = getString(R.string.unit_km);
        }else {
            unitLabel = getString(R.string.unit_miles);
        }
        updateWeeklyViews(unitLabel);
        updateYearlyViews(unitLabel);
        // Progress is set before the seek bar listeners are attached, so these initial values do
        // not reach them.
        weekSeekBar.setProgress(GoalSettings.progressToWeeklyGoal((int)weeklyGoal,unitType));
        yearSeekBar.setProgress(GoalSettings.progressToYearlyGoal((int)yearlyGoal,unitType));
        weekSeekBar.setOnSeekBarChangeListener(new RunningGoalSeekBarListener(this));
        yearSeekBar.setOnSeekBarChangeListener(new RunningGoalSeekListener(this));
        saveLayout.setOnClickListener(new RunningGoalSaveListener(this));
        backView.setOnClickListener(new RunningGoalClickListener(this));

        removeYearlyView.setOnLongTouchListener(new RunningGoalLongClickListener2(this));
        removeYearlyView.setOnClickListener(new RunningGoalStepDownListener(this));

        addYearlyView.setOnLongTouchListener(new RunningGoalLongClickAddListener(this));
        addYearlyView.setOnClickListener(new RunningGoalStepUpListener(this));

        removeWeeklyView.setOnLongTouchListener(new RunningGoalRepeatListener(this));
        removeWeeklyView.setOnClickListener(new RunningGoalDecreaseClickListener(this));

        addWeeklyView.setOnLongTouchListener(new RunningGoalLongClickListener(this));
        addWeeklyView.setOnClickListener(new RunningGoalIncreaseClickListener(this));

    }

    @Override
    public void initStatusBar() {
        UiUtils.setTransparentStatusBar(this,true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with result code 1001 and a slide-down exit; super.onKeyDown still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }

        return super.onKeyDown(keyCode, event);
    }

    final void finishWithResult() {
        setResult(1001);
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);

    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_running_goal;
    }

    /**
     * Hides the plus button when GoalSettings reports the truncated goal at its upper check and
     * the minus button at its lower check. It then shows the goal rounded half up, so 12.5 shows
     * 13 and 12.4 shows 12.
     */
    final void updateYearlyViews(String unitLabel) {

        if (GoalSettings.isYearlyValueAtLeast((int)yearlyGoal,unitType)){
            addYearlyView.setVisibility(View.GONE);
        }else {
            addYearlyView.setVisibility(View.VISIBLE);
        }

        if(GoalSettings.isYearlyValueAtMost((int)yearlyGoal,unitType)){
            removeYearlyView.setVisibility(View.GONE);
        }else {
            removeYearlyView.setVisibility(View.VISIBLE);
        }

        BigDecimal bigDecimal = new BigDecimal(yearlyGoal);
        bigDecimal = bigDecimal.setScale(0, RoundingMode.HALF_UP);
        yearValueView.setText(""+bigDecimal.intValue());
        yearUnitView.setText(unitLabel);
    }

    /**
     * Bounds are 5 to 500 for km and 3 to 300 otherwise. In-range values are truncated, so 12.7
     * becomes 12.
     */
    private int clampWeeklyGoal(int type, float value) {
        if (type == 0) {
            if (value > 500.0F) {
                return 500;
            }
            if (value < 5.0F) {
                return 5;
            }
        } else {
            if (value > 300.0F) {
                return 300;
            }
            if (value < 3.0F) {
                return 3;
            }
        }
        return (int) value;
    }

    /**
     * Example in km: a goal of 498 stepped up by 5 gives 503, which is clamped to 500. A goal of
     * 12.7 stepped up by 1 gives 13.7, which the clamp truncates to 13.
     */
    final void adjustWeeklyGoal(boolean increment, int stepSize) {
        if (increment) {
            weeklyGoal = clampWeeklyGoal(unitType,weeklyGoal+stepSize);
        } else {
            weeklyGoal = clampWeeklyGoal(unitType,weeklyGoal-stepSize);
        }
        // setProgress also notifies the seek bar listener that initData attached, with fromUser
        // false.
        weekSeekBar.setProgress(GoalSettings.progressToWeeklyGoal((int)weeklyGoal,unitType));
        updateWeeklyViews(unitLabel);
    }

    /**
     * Yearly bounds are 50 to 5000 for km and 30 to 3000 otherwise; in-range values are truncated.
     */
    private int clampYearlyGoal(int type, float value) {
        if (type == 0) {
            if (value > 5000.0F) {
                return 5000;
            }
            if (value < 50.0F) {
                return 50;
            }
        } else {
            if (value > 3000.0F) {
                return 3000;
            }
            if (value < 30.0F) {
                return 30;
            }
        }
        return (int) value;
    }

    /**
     * Same flow as adjustWeeklyGoal: step, clamp, then sync the seek bar and the labels.
     */
    final void adjustYearlyGoal(boolean increment, int stepSize) {
        if (increment) {
            yearlyGoal = clampYearlyGoal(unitType,yearlyGoal+stepSize);
        } else {
            yearlyGoal = clampYearlyGoal(unitType,yearlyGoal-stepSize);
        }
        yearSeekBar.setProgress(GoalSettings.progressToYearlyGoal((int)yearlyGoal,unitType));
        updateYearlyViews(unitLabel);
    }
    /**
     * Weekly counterpart of updateYearlyViews, using the weekly bound checks and the same half-up
     * display rounding.
     */
    final void updateWeeklyViews(String unitLabel) {
        if (GoalSettings.isWeeklyValueAtLeast((int)weeklyGoal,unitType)){
            addWeeklyView.setVisibility(View.GONE);
        }else {
            addWeeklyView.setVisibility(View.VISIBLE);
        }

        if(GoalSettings.isWeeklyValueAtMost((int)weeklyGoal,unitType)){
            removeWeeklyView.setVisibility(View.GONE);
        }else {
            removeWeeklyView.setVisibility(View.VISIBLE);
        }
        BigDecimal bigDecimal = new BigDecimal(weeklyGoal);
        bigDecimal = bigDecimal.setScale(0, RoundingMode.HALF_UP);
        weekValueView.setText(""+bigDecimal.intValue());
        weekUnitView.setText(unitLabel);
    }
    @Override
    public void initViews() {
        weekValueView = findViewById(R.id.week_tv);
        yearValueView = findViewById(R.id.year_tv);
        weekSeekBar = findViewById(R.id.week_seekbar);
        yearSeekBar = findViewById(R.id.year_seekbar);
        saveLayout = findViewById(R.id.save_rl);
        backView = findViewById(R.id.back_iv);
        removeYearlyView = findViewById(R.id.remove_yearly_view);
        addYearlyView = findViewById(R.id.add_yearly_view);
        removeWeeklyView = findViewById(R.id.remove_weekly_view);
        addWeeklyView = findViewById(R.id.add_weekly_view);
        yearUnitView = findViewById(R.id.year_unit_tv);
        weekUnitView = findViewById(R.id.week_unit_tv);
    }
}
