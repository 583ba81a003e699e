/*
 * Inflates the weight layout into the given builder before the dialog is built, then fills the
 * field and the unit label. The unit type is read once in the constructor, so getWeightKg checks
 * limits and converts with the unit that was shown, even if the setting changes while the dialog
 * is open.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.WeightStore;
import running.tracker.gps.map.utils.WorkoutUtils;

/**
 * Weight entry dialog of the profile screen, built on the caller's builder. The field opens with
 * the current weight in the app's unit (kg for unit type 0, lbs otherwise); showUnit shows the
 * unit label beside it. getWeightKg reads the field back in kg.
 */
public class InputDialog extends com.afollestad.materialdialogs.MaterialDialog {
    private final Context context;
    private final int unitType;
    private final EditText weightInput;

    public InputDialog(Context context, com.afollestad.materialdialogs.MaterialDialog.Builder builder, boolean showUnit) {
        super(builder.customView(R.layout.dialog_weight_input, false));
        this.context = context;
        this.unitType = WorkoutUtils.getUnitType(context);
        this.weightInput = (EditText) findViewById(R.id.et_weight);
        TextView unitLabel = (TextView) findViewById(R.id.tv_unit);
        unitLabel.setText(context.getString(unitType == 0 ? R.string.unit_kg : R.string.unit_lbs));
        // 0 and 8 are View.VISIBLE and View.GONE.
        unitLabel.setVisibility(showUnit ? 0 : 8);
        // getCurrentWeight already gives the weight in the app's unit.
        float weight = WeightStore.getCurrentWeight(context);
        // Shown rounded to one decimal place, with the cursor placed at the end of the text.
        weightInput.setText(String.valueOf(UnitConverter.roundOneDecimal(weight)));
        weightInput.setSelection(weightInput.length());
    }

    /**
     * The typed weight in kg, or -1 when the text is not a number or lies outside the weight
     * dialog's limits (20 to 997.9 kg, 44.09 to 2200 lbs).
     */
    public float getWeightKg() {
        double value;
        try {
            // Whitespace around the number is trimmed; an empty field throws NumberFormatException
            // and so gives -1.
            value = Double.parseDouble(weightInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
        // In lbs mode the range is checked on the typed pounds before converting, so 44.09 lbs,
        // about 20 kg, is the lowest accepted.
        if (unitType != 0) {
            if (value < 44.09 || value > 2200.0) {
                return -1;
            }
            return UnitConverter.poundsToKg((float) value);
        }
        // Both ends are inclusive: 20.0 and 997.9 are accepted.
        if (value < 20.0 || value > 997.9) {
            return -1;
        }
        return (float) value;
    }
}
