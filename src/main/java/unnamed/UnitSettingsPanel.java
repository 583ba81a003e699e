/*
 * Builds the weekly goal step on PickerViewHolder's valuePicker and unitPicker. initLayout finds
 * the option views, and bindEvents reads the stored goal type, unit and goal before it wires the
 * clicks and pickers. selectedOption and selectedValue hold the state the getters return.
 * applyRange rebuilds the value picker for a unit and clamps selectedValue into it.
 */
package unnamed;

import android.view.View;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.GoalSettings;
import running.tracker.gps.map.utils.WorkoutUtils;

/**
 * Onboarding goal page. Option 0 is the weekly heart-health minutes goal, option 1 a weekly
 * distance; the distance is picked in km (unit 0) or miles (unit 1).
 */
public class UnitSettingsPanel extends PickerViewHolder {
    /**
     * Only 0 or 1 is ever set here. getGoalUnit reads it, and refreshViews uses it to mark the
     * option.
     */
    int selectedOption;
    float selectedValue;
    private View minutesOption;
    private View distanceOption;
    private View distanceLayout;

    public UnitSettingsPanel(View view) {
        super(view);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        minutesOption = view.findViewById(R.id.goal_minutes_ll);
        distanceOption = view.findViewById(R.id.goal_distance_ll);
        distanceLayout = view.findViewById(R.id.goal_distance_picker_ll);
    }

    @Override
    protected void bindEvents() {
        super.bindEvents();
        // Any stored goal unit other than 0 counts as the distance goal.
        selectedOption = WorkoutUtils.getGoalUnit(context) == 0 ? 0 : 1;
        minutesOption.setOnClickListener(new SlidingPanelClickListener(this));
        distanceOption.setOnClickListener(v -> {
            // Only a real change redraws, so tapping the option already selected does nothing.
            if (selectedOption != 1) {
                selectedOption = 1;
                refreshViews();
            }
        });
        unitPicker.setDisplayedValues(new String[]{context.getString(R.string.unit_km), context.getString(R.string.unit_miles)});
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(1);
        int unitType = WorkoutUtils.getUnitType(context) == 0 ? 0 : 1;
        unitPicker.setValue(unitType);
        // Rounded because the value picker only offers whole numbers.
        selectedValue = Math.round(GoalSettings.getWeeklyGoal(context, unitType));
        applyRange(unitType);
        valuePicker.setOnValueChangedListener(new UnitPickerListener(this));
        unitPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // The value is converted before applyRange clamps it to the new bounds. For example,
            // 500 km becomes about 311 miles and is then clamped to 300.
            selectedValue = Math.round(newVal == 0 ? UnitConverter.milesToKm(selectedValue) : UnitConverter.kmToMiles(selectedValue));
            applyRange(newVal);
        });
        refreshViews();
    }

    /**
     * Weekly distance from 5 to 500 km or 3 to 300 miles, the goal screens' bounds.
     */
    private void applyRange(int unitType) {
        int min = unitType == 0 ? 5 : 3;
        int max = unitType == 0 ? 500 : 300;
        // There is one label per whole value: 496 for km (5 to 500) and 298 for miles (3 to 300).
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(min + i);
        }
        // The range collapses to one value before the labels are swapped, so the old bounds never
        // span more values than the new label array holds.
        valuePicker.setMinValue(0);
        valuePicker.setMaxValue(0);
        valuePicker.setDisplayedValues(labels);
        valuePicker.setMinValue(min);
        valuePicker.setMaxValue(max);
        // Values outside the range are pulled in, so a stored goal of 2 km shows as 5.
        int value = Math.max(min, Math.min(max, Math.round(selectedValue)));
        valuePicker.setValue(value);
        // Written back so that getDistance returns the value the picker actually shows.
        selectedValue = value;
    }

    /**
     * The picked distance in the unit the unit picker shows.
     */
    float getConvertedValue() {
        // Unlike getDistance, this reads the picker itself rather than selectedValue.
        return valuePicker.getValue();
    }

    /**
     * Marks the selected option and shows the distance pickers only for the distance goal.
     */
    void refreshViews() {
        minutesOption.setSelected(selectedOption == 0);
        distanceOption.setSelected(selectedOption == 1);
        // INVISIBLE rather than GONE keeps the space reserved, so the layout does not shift when
        // the option changes.
        distanceLayout.setVisibility(selectedOption == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public int getGoalUnit() {
        return selectedOption;
    }

    public int getUnitType() {
        return unitPicker.getValue();
    }

    public float getDistance() {
        return selectedValue;
    }

    public void reset() {
        refreshViews();
    }
}
