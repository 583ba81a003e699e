/*
 * Lets the user set their stride length. The user can pick it in a dialog, step it one unit at a
 * time, or let the switch derive it from height. initData loads the stored stride, height, unit
 * and switch state and keeps copies as initial values. The click handlers and the two picker
 * dialogs change the working values and reveal the confirm button. Back, home or the back key
 * compares the working values with the initial ones and shows a save prompt instead of leaving if
 * any differ. saveAndFinish persists them.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.HeightPickerDialog;
import unnamed.UnitConverter;
import unnamed.UnitPrefs;

public class StepLengthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Current unit type; saveAndFinish treats 0 as the case that needs no inch conversion, and the
     * height picker callback can replace it.
     */
    int unit;
    /**
     * Set only by the height picker callback; saveAndFinish stores the height only when this is
     * true.
     */
    boolean changed = false;

    /**
     * Switch state as loaded; confirmUnsavedChanges compares the live switch against it.
     */
    private boolean initialStrideFromHeight = false;
    float initialStepLength;
    private float initialHeight;
    int initialUnit;
    /**
     * Kept so a repeated exit attempt while the prompt is up does not open a second prompt.
     */
    private MaterialDialog saveDialog = null;
    /**
     * Working values shown on screen; nothing is persisted until saveAndFinish.
     */
    float height;

    float stepLength;
    TextView confirmButton;
    private TextView heightInfoText;
    private TextView stepLengthText;
    SwitchCompat strideSwitch;
    View strideAlertView;
    private ImageView decreaseButton;

    private ImageView increaseButton;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_step_length;
    }

    @Override
    public void initStatusBar() {
        initActionBar();
    }

    public void initActionBar() {
        getSupportActionBar().setTitle(getString(R.string.step_length_ins_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Leaves with result code 77, the number launch also uses as its request code, unless
     * confirmUnsavedChanges has shown or kept the save prompt.
     */
    private void handleExit() {
        if (!confirmUnsavedChanges()) {
            setResult(77);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            handleExit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int i10, KeyEvent keyEvent) {
        if (i10 != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i10, keyEvent);
        }
        // Returning true marks the back key as handled here, so exiting goes through handleExit
        // and its result code.
        handleExit();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back that reaches this method exits through the default path, which sets no result code.
        if (!confirmUnsavedChanges()) {
            super.onBackPressed();
        }
    }

    @Override
    public void initViews() {
        heightInfoText = (TextView) findViewById(R.id.tv_height_info);
        stepLengthText = (TextView) findViewById(R.id.tv_step_length);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_button);
        increaseButton = (ImageView) findViewById(R.id.iv_step_length_increase);
        decreaseButton = (ImageView) findViewById(R.id.iv_step_length_decrease);
        strideSwitch = (SwitchCompat) findViewById(R.id.sc_button);
        strideAlertView = findViewById(R.id.ll_stride_not_reasonable_alert);
    }

    @Override
    public void initData() {
        UiUtils.setTransparentStatusBar((Activity) this, false);
        heightInfoText.setOnClickListener(this);
        stepLengthText.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        strideSwitch.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Stride is read from UnitPrefs while height comes from WorkoutUtils; both are formatted
        // in the current unit.
        stepLength = UnitPrefs.getStepLength(this);
        unit = WorkoutUtils.getCurrentUnitType(this);
        showStepLengthText(WorkoutUtils.formatHeightText(this, stepLength, unit));
        height = WorkoutUtils.getHeight(this);
        showCalcDescription(WorkoutUtils.formatHeightText(this, height, unit));
        // The switch defaults to on when no value is stored.
        initialStrideFromHeight = PrefsHelper.getBoolean2(this, "key_stride_from_height", true);
        // Initial values must be taken after all loads; any later change to a working value counts
        // as unsaved.
        initialUnit = unit;
        initialStepLength = stepLength;
        initialHeight = height;
        strideSwitch.setChecked(initialStrideFromHeight);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_step_length_decrease:
                adjustStepLength(-1);
                return;
            case R.id.iv_step_length_increase:
                adjustStepLength(1);
                return;
            case R.id.sc_button:
                onStrideSwitchClicked();
                return;
            case R.id.tv_confirm_button:
                saveAndFinish();
                return;
            case R.id.tv_height_info:
                // Dialogs open only while the activity is alive, so no window is attached to a
                // destroyed activity.
                if (!isDestroyed()) {
                    showHeightDialog();
                    return;
                }
                return;
            case R.id.tv_step_length:
                if (!isDestroyed()) {
                    showStepLengthDialog();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Starts the screen for a result with request code 77; a null activity does nothing.
     */
    public static void launch(Activity activity) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, StepLengthActivity.class), 77);
        }
    }

    /**
     * A value is valid only when clampValue with limits 10 and 100 returns the rounded value
     * unchanged. If clampValue returned 100 for a rounded 101, the two would differ: the alert is
     * shown, a runnable is posted for two seconds later, and false is returned.
     */
    private boolean isStepLengthValid(float value, int unit) {
        float rounded = (float) Math.round(value);
        float clamped = WorkoutUtils.clampValue(rounded, unit, false, 10, 100);
        if (rounded != clamped) {
            strideAlertView.setVisibility(View.VISIBLE);
            strideAlertView.postDelayed(new HideViewRunnable(this), 2000L);
            return false;
        }
        return true;
    }

    /**
     * Checks the candidate before changing anything, so a refused step leaves stride, text and
     * switch untouched. A manual change turns the height switch off, because the stride no longer
     * follows height.
     */
    private void adjustStepLength(int delta) {
        if (!isStepLengthValid(stepLength + (float)delta, unit)) {
            return;
        }
        stepLength += delta;
        showStepLengthText(WorkoutUtils.formatHeightText(this, stepLength, unit));
        if (strideSwitch.isChecked()) {
            strideSwitch.setChecked(false);
        }
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs from onClick after the switch has already toggled, so isChecked gives the new state.
     * Turning it on recomputes stride from the current height; turning it off keeps the present
     * stride.
     */
    private void onStrideSwitchClicked() {
        if (strideSwitch.isChecked()) {
            stepLength = UnitPrefs.calculateStepLength(this, height);
            showStepLengthText(WorkoutUtils.formatHeightText(this, stepLength, unit));
        }
        // Either direction counts as a change, so confirm is offered in both cases.
        confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * Inserts the height text, with its spaces removed, into the localized 'calculated by' string.
     * It then underlines, colours and enlarges that inserted part by 1.25 times. The range is
     * found by searching the formatted string for the inserted text.
     */
    void showCalcDescription(String heightTouple) {
        String result = heightTouple.replaceAll(" ", "");
        String str = getString(R.string.step_length_calc_by, new Object[]{result});
        SpannableString spannableString = new SpannableString(str);
        int widthTupleIndex = str.indexOf(result);
        int widthTupleLen = result.length();
        spannableString.setSpan(new UnderlineSpan(), widthTupleIndex, widthTupleIndex + widthTupleLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(-16028459), widthTupleIndex, widthTupleIndex + widthTupleLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.25f), widthTupleIndex, widthTupleIndex + widthTupleLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        heightInfoText.setText(spannableString);
    }

    /**
     * Enlarges the numbers in the formatted stride by splitting on digit runs. For "70 cm" the
     * split gives ["", " cm"], so the length is 2 and " cm" starts at 2; the span covers 0 to 3,
     * which is "70 ". For a text like "5 ft 7 in" the split gives ["", " ft ", " in"], length 3.
     * The spans then cover 0 to 2 and 5 to 7. Other lengths leave the text unstyled.
     */
    final void showStepLengthText(String stepLengthTuple) {
        SpannableString spannableString = new SpannableString(stepLengthTuple);
        String[] tupleSplit = stepLengthTuple.split("\\d+");
        switch (tupleSplit.length) {
            case 2:
                int index = stepLengthTuple.indexOf(tupleSplit[1]);
                spannableString.setSpan(new RelativeSizeSpan(1.625f), 0, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                int index1 = stepLengthTuple.indexOf(tupleSplit[1]);
                int index2 = stepLengthTuple.indexOf(tupleSplit[2]);
                spannableString.setSpan(new RelativeSizeSpan(1.625f), 0, index1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.625f), index1 + tupleSplit[1].length(), index2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        stepLengthText.setText(spannableString);
    }

    /**
     * Opens a number picker seeded with the current height and unit; StepLengthDialogCallback
     * applies the confirmed value.
     */
    private void showHeightDialog() {
        MaterialDialog.Builder dialogBuilder = DialogUtils.createNumberPickerDialog(this);
        dialogBuilder.positiveText(R.string.btn_confirm_ok);
        dialogBuilder.negativeText(R.string.btn_cancel);
        dialogBuilder.backgroundColor(-1);
        dialogBuilder.title(R.string.height);
        dialogBuilder.onPositive(new StepLengthDialogCallback(this));
        new HeightPickerDialog((Context) this, dialogBuilder, true, false, true, height, unit).show();
    }

    /**
     * Same picker for the stride, seeded with stepLength and differing in the fifth argument;
     * StepLengthSelectListener applies the confirmed value.
     */
    private void showStepLengthDialog() {
        MaterialDialog.Builder dialogBuilder = DialogUtils.createNumberPickerDialog(this);
        dialogBuilder.positiveText(R.string.btn_confirm_ok);
        dialogBuilder.negativeText(R.string.btn_cancel);
        dialogBuilder.backgroundColor(-1);
        dialogBuilder.title(R.string.step_length_ins_title);
        dialogBuilder.onPositive(new StepLengthSelectListener(this));
        new HeightPickerDialog((Context) this, dialogBuilder, true, false, false, stepLength, unit).show();
    }

    /**
     * Returns false, letting the caller exit, when height, stride, unit and switch state all
     * exactly match the initial values. Otherwise it returns true after showing a new prompt or
     * finding one already up. If the switch view is not yet bound, the initial switch state is
     * assumed, so the switch alone cannot report a change.
     */
    private boolean confirmUnsavedChanges() {
        boolean targetStrideSwitch = initialStrideFromHeight;
        if (strideSwitch != null) {
            targetStrideSwitch = strideSwitch.isChecked();
        }
        if (initialHeight == height && initialStepLength == stepLength && initialUnit == unit && initialStrideFromHeight == targetStrideSwitch) {
            return false;
        }
        if (saveDialog != null && saveDialog.isShowing()) {
            return true;
        }
        MaterialDialog.Builder dialogBuilder = DialogUtils.createDialogBuilder((Context) this);
        dialogBuilder.backgroundColor(-1);
        dialogBuilder.content(R.string.save_changes);
        dialogBuilder.positiveText(R.string.btn_confirm_save);
        dialogBuilder.negativeText(R.string.btn_cancel);
        // The dialog buttons decide what happens next; the caller does nothing more because this
        // method returns true.
        dialogBuilder.onPositive(new RefreshDialogCallback(this));
        dialogBuilder.onNegative(new FinishDialogCallback(this));
        saveDialog = dialogBuilder.build();
        saveDialog.show();
        return true;
    }

    final void saveAndFinish() {
        // the converted values are computed but not used
        if (unit != 0) {
            Math.round(UnitConverter.cmToInches(height));
            Math.round(UnitConverter.cmToInches(stepLength));
        }
        PrefsHelper.putBoolean2(this, "key_stride_from_height", strideSwitch.isChecked());
        // Records the save time of the stride settings as epoch milliseconds.
        PrefsHelper.putLong2(this, "key_step_stride_lmt", Long.valueOf(System.currentTimeMillis()));
        // Stride and unit are always stored; height is stored only when the height picker changed
        // it.
        WorkoutUtils.saveStrideAndUnit(this, stepLength, unit);
        if (changed) {
            WorkoutUtils.saveHeightAndUnit(this, height, unit, true);
        }
        // This path sets no result code, unlike handleExit.
        finish();
    }

}
