/*
 * Lets the user edit a walking goal and a weekly distance goal, holding both in fields until the
 * screen closes. initData loads the stored goal mode, unit type and walk goal and wires the
 * listeners. It then calls updateModeViews to show one of the two panels, setupPickers to fill the
 * value and unit pickers, and setupProgressViews to draw the rings and the seek bar. Several
 * helper listener objects are handed this activity; the package-private fields and methods are
 * what they can reach. Only finishWithSave(true) writes the edited values to preferences, and
 * every exit sets result 1.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.gses.paobujilu.R;

import java.util.Locale;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.GoalSettings;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WalkGoalHelper;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.WaterProgressView;

import unnamed.UnitConverter;

@SuppressWarnings("deprecation")
public class GoalProgressActivity extends BaseActivity implements View.OnClickListener {

    private WaterProgressView walkProgress;
    private WaterProgressView runningProgress;
    private TextView walkGoalTv;
    private TextView runningGoalTv;
    private ImageView minusIv;
    private ImageView addIv;
    private SeekBar weekSeekBar;
    private ConstraintLayout heartLl;
    private LinearLayout distanceLl;
    private ConstraintLayout heartContentCl;
    private ConstraintLayout distanceContentLl;
    private TextView heartTv;
    private TextView distanceTv;
    private View heartView;
    private View distanceView;
    private Button nextButton;
    private ImageView closeIv;
    /**
     * Walk goal, kept within 150 to 750 by clampGoal; the seek bar position and both goal labels
     * derive from it.
     */
    int goal;

    /**
     * 1 shows the distance panel and any other value the heart panel; it is saved as the goal
     * unit.
     */
    int goalMode;
    /**
     * Weekly distance goal in the current unit, kept unrounded; the picker shows it rounded and
     * clamped.
     */
    float goalValue;
    /**
     * 1 selects the miles label and a picker range of 3 to 300; any other value selects kilometres
     * and 5 to 500.
     */
    private int sportType;

    NumberPickerView valuePicker;
    NumberPickerView unitPicker;

    /**
     * Uses request code 1 when the caller wants a result back.
     */
    public static void startForResult(Activity activity) {
        launch(activity, true);
    }

    public static void start(Activity activity) {
        launch(activity, false);
    }

    private static void launch(Activity activity, boolean forResult) {
        Intent intent = new Intent(activity, GoalProgressActivity.class);
        if (forResult) {
            activity.startActivityForResult(intent, 1);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void initViews() {
        walkProgress = findViewById(R.id.walk_progress_view);
        runningProgress = findViewById(R.id.running_progress_view);
        walkGoalTv = findViewById(R.id.walk_goal_tv);
        runningGoalTv = findViewById(R.id.running_goal_tv);
        minusIv = findViewById(R.id.ic_minus);
        addIv = findViewById(R.id.ic_add);
        weekSeekBar = findViewById(R.id.week_seekbar);
        heartLl = findViewById(R.id.heart_ll);
        distanceLl = findViewById(R.id.distance_ll);
        heartTv = findViewById(R.id.heart_tv);
        distanceTv = findViewById(R.id.distance_tv);
        heartView = findViewById(R.id.heart_view);
        distanceView = findViewById(R.id.distance_view);
        distanceContentLl = findViewById(R.id.distance_content_ll);
        heartContentCl = findViewById(R.id.heart_content_cl);
        valuePicker = findViewById(R.id.value_picker);
        unitPicker = findViewById(R.id.unit_picker);
        nextButton = findViewById(R.id.button_next);
        closeIv = findViewById(R.id.ic_close);
    }

    @Override
    public void initData() {
        goalMode = WorkoutUtils.getGoalUnit(this);

        sportType = WorkoutUtils.getUnitType(this);

        goal = WalkGoalHelper.getWalkGoal(this);

        heartLl.setOnClickListener(new GoalProgressOffClickListener(this));
        distanceLl.setOnClickListener(new GoalProgressOnClickListener(this));
        nextButton.setOnClickListener(new GoalProgressEnableClickListener(this));
        closeIv.setOnClickListener(new GoalProgressDisableClickListener(this));
        updateModeViews();
        setupPickers();
        setupProgressViews();
    }

    /**
     * Dims the inactive tab title to 40% opacity and hides that tab's content and indicator.
     */
    final void updateModeViews() {
        if (goalMode == 1) {
            heartContentCl.setVisibility(View.GONE);
            heartView.setVisibility(View.GONE);
            heartTv.setAlpha(0.4f);
            distanceContentLl.setVisibility(View.VISIBLE);
            distanceView.setVisibility(View.VISIBLE);
            distanceTv.setAlpha(1.0f);
        } else {
            heartContentCl.setVisibility(View.VISIBLE);
            heartView.setVisibility(View.VISIBLE);
            heartTv.setAlpha(1.0f);
            distanceContentLl.setVisibility(View.GONE);
            distanceView.setVisibility(View.GONE);
            distanceTv.setAlpha(0.4f);
        }
    }

    private int getMaxGoal() {
        return this.sportType == 1 ? 300 : 500;
    }

    private int getMinGoal() {
        return this.sportType == 1 ? 3 : 5;
    }

    private void setupPickers() {
        // Lowercases the unit labels with the current locale, so case rules follow the display
        // language.
        Locale locale = getResources().getConfiguration().locale;
        String km = getString(R.string.unit_km).toLowerCase(locale);
        String miles = getString(R.string.unit_miles).toLowerCase(locale);
        String[] labels = new String[] { km, miles };
        setPickerLabels(this.unitPicker, labels);
        // Index 1 of the labels is miles, matching sportType 1.
        this.unitPicker.setValue(this.sportType == 1 ? 1 : 0);
        setPickerRange(this.valuePicker, getMinGoal(), getMaxGoal());
        this.valuePicker.setContentTextTypeface(Typeface.create(getString(R.string.roboto_condensed), Typeface.BOLD));
        this.unitPicker.setContentTextTypeface(Typeface.create(getString(R.string.roboto_condensed), Typeface.BOLD));
        NumberPickerView.OnValueChangeListener valueListener = new GoalPickerChangeListener(this);
        this.valuePicker.setOnValueChangedListener(valueListener);
        this.unitPicker.setOnValueChangedListener(new GoalPickerListener(this));
        // The stored goal is read after the listeners are attached; refreshPickers then clamps it
        // into the range for the current unit.
        this.goalValue = GoalSettings.getWeeklyGoal(this, this.sportType);
        refreshPickers(this.goalValue);
    }

    /**
     * Both rings are filled to 100 and differ only in their gradient colors.
     */
    private void setupProgressViews() {
        int bg1 = 0xFF30D6B1;
        int[] colors1 = {bg1 , 0xFFC6FF7B, 0xFFC6FF7B, bg1};
        walkProgress.configure(3, 3, colors1, -1, 100);
        walkProgress.setProgress(100);

        int bg2 = 0xFFFF2278;
        int[] colors2 = {bg2, 0xFFFC9643, 0xFFFC9643, bg2};
        runningProgress.configure(3, 3, colors2, -1, 100);
        runningProgress.setProgress(100);

        updateButtons();
        weekSeekBar.setOnSeekBarChangeListener(new GoalProgressSeekListener(this));
        minusIv.setOnClickListener(new GoalProgressDecreaseListener(this));
        addIv.setOnClickListener(new GoalProgressIncreaseListener(this));
    }

    /**
     * Hides the minus icon at the bottom of the seek bar and the plus icon at the top. It then
     * shows the walk goal and half of it by integer division, e.g. 451 shows 451 and 225.
     */
    final void updateButtons() {
        int progress = updateSeekBar();
        if (progress <= 0) {
            minusIv.setVisibility(View.INVISIBLE);
        } else {
            minusIv.setVisibility(View.VISIBLE);
        }

        if (progress >= 100) {
            addIv.setVisibility(View.INVISIBLE);
        } else {
            addIv.setVisibility(View.VISIBLE);
        }

        walkGoalTv.setText(goal+"");
        runningGoalTv.setText(goal/2+"");
    }

    private int updateSeekBar() {
        // Maps the 150 to 750 walk goal onto 0 to 100, e.g. 450 gives (300 / 600) * 100 = 50; the
        // cast truncates any fraction.
        int progress = (int) ((goal - 150f) / 600f * 100);
        weekSeekBar.setProgress(progress);
        return progress;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_goal_setting;
    }

    @Override
    public void initStatusBar() {
        UiUtils.setStatusBarColorRes(this, R.color.colorPrimary, false);
    }

    /**
     * Passes the picker value to the converter with unit 1 and false, then truncates the clamped
     * result to an int.
     */
    public int getPickerGoal() {
        float value = this.valuePicker.getValue();
        return (int) computeGoal(value, 1, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finishWithSave(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSave(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any nonzero type becomes 1. sportType is set before computeGoal runs so that the clamp uses
     * the new unit's bounds, and then the picker range is rebuilt for that unit.
     */
    void applyPickerChange(int nextUnit, int nextSportType) {
        this.sportType = nextSportType == 0 ? 0 : 1;
        this.goalValue = computeGoal(this.goalValue, nextUnit, true);
        refreshPickers(this.goalValue);
    }

    /**
     * Rebuilds the range for the current unit, then selects the rounded goal, pulled into that
     * range.
     */
    private void refreshPickers(float goalBase) {
        int minGoal = getMinGoal();
        int maxGoal = getMaxGoal();
        setPickerRange(this.valuePicker, minGoal, maxGoal);
        clampPickerValue(this.valuePicker, UiUtils.roundToNearestIntHalfUp(goalBase));
    }

    /**
     * Out-of-range targets snap to the nearer bound, e.g. 600 in a 5 to 500 range selects 500.
     */
    private void clampPickerValue(NumberPickerView picker, int target) {
        int min = picker.getMinValue();
        int max = picker.getMaxValue();
        if (target < min) {
            picker.setValue(min);
        } else if (target > max) {
            picker.setValue(max);
        } else {
            picker.setValue(target);
        }
    }

    private float computeGoal(float value, int fromUnit, boolean miles) {
        return UnitConverter.roundClampDistance(value, fromUnit, miles, getMinGoal(), getMaxGoal());
    }

    private void setPickerLabels(NumberPickerView picker, String[] labels) {
        picker.setDisplayedValues(labels);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
    }

    /**
     * Builds one label per value, e.g. 5 to 500 gives 496 strings from "5" to "500". The range is
     * first narrowed to 0..0 so that it is never larger than the displayed array while the array
     * is replaced; the real bounds are set afterwards.
     */
    private void setPickerRange(NumberPickerView picker, int minValue, int maxValue) {
        String[] values = new String[(maxValue - minValue) + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(minValue + i);
        }
        picker.setMinValue(0);
        picker.setMaxValue(0);
        picker.setDisplayedValues(values);
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
    }

    /**
     * These bounds match the 150 to 750 span that the seek bar mapping assumes.
     */
    final int clampGoal(int value) {
        int max = 750;
        if (value > max) {
            value = max;
        }
        int min = 150;
        return value < min ? min : value;
    }

    /**
     * The result code is 1 whether or not anything was saved.
     */
    void finishWithSave(boolean save) {
        if (save) {
            // Save goal settings
            WorkoutUtils.resetHomeProgressAnimation(this);
            WorkoutUtils.resetPlanAnimationFlag(this);
            WorkoutUtils.resetDistanceAnimationFlag(this);
            WorkoutUtils.setGoalUnit(this, goalMode);
            WalkGoalHelper.setWalkGoal(this,goal);
            // The weekly goal is stored together with the unit type it was entered in.
            GoalSettings.setWeeklyGoal(this, this.goalValue, this.sportType);
            WorkoutUtils.saveUnitType(this, this.sportType, false);
        }

        setResult(1);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
