package running.tracker.gps.map.activity;

import android.view.View;

import com.gses.paobujilu.R;

import unnamed.SingleChoiceDialogs;

/**
 * Opens the unit dropdown on the water settings screen, offering millilitres and fluid ounces.
 */
class WaterUnitClickListener implements View.OnClickListener {
    final WaterSetActivity activity;

    WaterUnitClickListener(final WaterSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.resultChanged = true;
        // The order of the items matters: index 0 is millilitres, matching the unit value that
        // WaterTargetClickListener treats as millilitres. The current unit is preselected, and
        // WaterUnitSelectListener handles the pick.
        final String[] items = { this.activity.getString(R.string.unit_ml), this.activity.getString(R.string.unit_floz) };
        SingleChoiceDialogs.showDropDown(this.activity, this.activity.unitText, items, this.activity.unit, new WaterUnitSelectListener(this));
    }
}
