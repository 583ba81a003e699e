/*
 * A MaterialDialog with three number pickers for entering a height either as one whole number or
 * as feet plus inches. The constructor looks up the views and fills the inch picker and the
 * two-entry unit picker. It then gives listener objects references to this dialog and picks the
 * starting value. Finally it calls updateUnits, which sets ranges, visibility and selection for
 * the chosen unit index. The package-visible updateUnits, updateFeetPicker and convertHeight
 * adjust the pickers after construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.WorkoutUtils;

public class HeightPickerDialog extends com.afollestad.materialdialogs.MaterialDialog {
    private Context context;
    float heightCm;
    /**
     * Index 0 is the main number, index 1 the inches (0 to 11 by default), and index 2 holds the
     * two unit labels set in the constructor.
     */
    NumberPickerView[] pickers;
    private TextView feetLabel;
    private TextView unitLabel;
    /**
     * Chooses the 25–250 bounds over 10–100 in convertHeight, and the constructor also passes it
     * to updateUnits to choose the picker ranges.
     */
    boolean useFeet;

    public HeightPickerDialog(Context context2, com.afollestad.materialdialogs.MaterialDialog.Builder builder, boolean z, boolean z2, boolean z3, float f, int i) {
        super(builder);
        int i2 = i;
        this.useFeet = z3;
        this.context = context2;
        this.pickers = new NumberPickerView[3];
        // The content view must contain these ids, because the results are used without null
        // checks.
        this.pickers[0] = (NumberPickerView) findViewById(R.id.npv_number1);
        this.pickers[1] = (NumberPickerView) findViewById(R.id.npv_number2);
        this.pickers[2] = (NumberPickerView) findViewById(R.id.npv_number3);
        this.feetLabel = (TextView) findViewById(R.id.tv_text1);
        this.unitLabel = (TextView) findViewById(R.id.tv_text2);
        TextView textView = (TextView) findViewById(R.id.tv_content);
        Typeface create = Typeface.create(context2.getString(R.string.roboto_medium), 0);
        this.pickers[0].setContentTextTypeface(create);
        this.pickers[1].setContentTextTypeface(create);
        this.pickers[2].setContentTextTypeface(create);
        if (z2) {
            textView.setText(this.context.getString(R.string.height_desc));
        } else {
            // 8 is View.GONE, so the description also takes up no space.
            textView.setVisibility(8);
        }
        this.feetLabel.setText("'");
        // Starts with the full inch range; updateFeetPicker narrows it at the lowest and highest
        // foot values.
        setPickerRange(this.pickers[1], 0, 11);
        setPickerValues(this.pickers[2], new String[]{this.context.getString(R.string.unit_cm), this.context.getString(R.string.unit_feet) + "+" + this.context.getString(R.string.unit_inch)});
        // i is an index into the two labels: 0 shows the cm label and 1 the feet+inch label. Other
        // values are clamped by setPickerSelection.
        setPickerSelection(this.pickers[2], i2);
        this.pickers[0].setOnValueChangedListener(new PickerChangeListener(this));
        this.pickers[1].setOnValueChangedListener(new InchPickerChangeListener(this));
        this.pickers[2].setOnValueChangedListener(new UnitPickerChangeListener(this, z));
        // The stored height from WorkoutUtils.getHeight is used only when both useFeet and z2 are
        // true; otherwise the value f is used.
        if (z3) {
            if (z2) {
                this.heightCm = WorkoutUtils.getHeight(context2);
            } else {
                this.heightCm = f;
            }
        } else {
            this.heightCm = f;
        }
        updateUnits(i2, this.heightCm, z, z3);
    }

    /**
     * Joins feet and inches into total inches (5 and 7 give 67), passes that through convertHeight
     * with mode 1, and truncates the float result.
     */
    public int getHeightCm() {
        return (int) convertHeight((float) ((this.pickers[0].getValue() * 12) + this.pickers[1].getValue()), 1, false);
    }

    /**
     * Returns the selected index of the third picker.
     */
    public int getTenths() {
        return this.pickers[2].getValue();
    }

    public int getFirstValue() {
        return this.pickers[0].getValue();
    }

    /**
     * i selects metric (0) or feet+inches (non-zero), f is the value to select, z controls the
     * third picker and z2 the bounds. The pickers' ranges, labels and visibility are reset on
     * every call.
     */
    final void updateUnits(int i, float f, boolean z, boolean z2) {
        int i2 = i;
        // In feet+inches mode the bounds in cm are converted to inches and divided by 12 to give
        // whole feet; if cmToInches(250f) returns 98.4, the top is 98 / 12 = 8.
        if (i2 != 0) {
            if (z2) {
                setPickerRange(this.pickers[0], ((int) UnitConverter.cmToInches(25.0f)) / 12, ((int) UnitConverter.cmToInches(250.0f)) / 12);
            } else {
                setPickerRange(this.pickers[0], ((int) UnitConverter.cmToInches(10.0f)) / 12, ((int) UnitConverter.cmToInches(100.0f)) / 12);
            }
            this.feetLabel.setVisibility(0);
            this.pickers[1].setVisibility(0);
            this.unitLabel.setText(String.format("%s+%s", new Object[]{this.context.getString(R.string.unit_feet), this.context.getString(R.string.unit_inch)}));
        } else {
            if (z2) {
                setPickerRange(this.pickers[0], 25, 250);
            } else {
                setPickerRange(this.pickers[0], 10, 100);
            }
            this.feetLabel.setVisibility(8);
            this.pickers[1].setVisibility(8);
            this.unitLabel.setText(this.context.getString(R.string.unit_cm));
        }
        // With z, the third picker shows, and unitLabel holds "." at INVISIBLE (4) so it keeps its
        // space. Otherwise the label shows and the picker is GONE (8).
        if (z) {
            this.unitLabel.setText(".");
            this.unitLabel.setVisibility(4);
            this.pickers[2].setVisibility(0);
        } else {
            this.unitLabel.setVisibility(0);
            this.pickers[2].setVisibility(8);
        }
        // In feet+inches mode f is read as total inches, so 67 selects 5 feet and 7 inches. In
        // metric mode the truncated f is selected directly. Both are clamped to the ranges set
        // above.
        if (i2 != 0) {
            setPickerSelection(this.pickers[0], ((int) f) / 12);
            setPickerSelection(this.pickers[1], ((int) f) % 12);
            return;
        }
        setPickerSelection(this.pickers[0], (int) f);
    }

    private void setPickerValues(NumberPickerView numberPickerView, String[] strArr) {
        numberPickerView.setDisplayedValues(strArr);
        numberPickerView.setMinValue(0);
        numberPickerView.setMaxValue(strArr.length - 1);
        numberPickerView.setDisplayedValues(strArr);
    }

    private void setPickerRange(NumberPickerView numberPickerView, int i, int i2) {
        // Labels run from min to max inclusive, so 0..11 gives 12 strings "0".."11", and the entry
        // at position k shows k + min.
        String[] strArr = new String[((i2 - i) + 1)];
        int i3 = 0;
        while (i3 < strArr.length) {
            strArr[i3] = String.valueOf(i3 + i);
            i3++;
        }
        numberPickerView.setMinValue(0);
        numberPickerView.setMaxValue(0);
        numberPickerView.setDisplayedValues(strArr);
        numberPickerView.setMinValue(i);
        numberPickerView.setMaxValue(i2);
        numberPickerView.setDisplayedValues(strArr);
    }

    /**
     * Values outside the range snap to the nearer bound, so 300 against 25..250 selects 250.
     */
    private void setPickerSelection(NumberPickerView numberPickerView, int i) {
        int minValue = numberPickerView.getMinValue();
        int maxValue = numberPickerView.getMaxValue();
        if (i < minValue) {
            numberPickerView.setValue(minValue);
        } else if (i > maxValue) {
            numberPickerView.setValue(maxValue);
        } else {
            numberPickerView.setValue(i);
        }
    }

    /**
     * Passes the value, mode and flag to WorkoutUtils.clampValue with bounds 25 and 250 when
     * useFeet is set, or 10 and 100 otherwise.
     */
    float convertHeight(float f, int i, boolean z) {
        if (this.useFeet) {
            return WorkoutUtils.clampValue(f, i, z, 25, 250);
        }
        return WorkoutUtils.clampValue(f, i, z, 10, 100);
    }

    /**
     * i is total inches: i / 12 is checked against the foot picker's bounds and i % 12 is the inch
     * to select. At the top foot value the inch range ends at convertHeight(350, 0, true) mod 12.
     * At the bottom foot value it starts at convertHeight(0, 0, true) mod 12. Between them it is
     * 0..11, and the selection is clamped to the new range.
     */
    void updateFeetPicker(int i) {
        int i2 = i / 12;
        if (this.pickers[0].getMaxValue() == i2) {
            int convertHeight = ((int) convertHeight(350.0f, 0, true)) % 12;
            setPickerRange(this.pickers[1], 0, convertHeight);
            setPickerSelection(this.pickers[1], i % 12);
        } else if (this.pickers[0].getMinValue() == i2) {
            setPickerRange(this.pickers[1], ((int) convertHeight(0.0f, 0, true)) % 12, 11);
            setPickerSelection(this.pickers[1], i % 12);
        } else {
            setPickerRange(this.pickers[1], 0, 11);
            setPickerSelection(this.pickers[1], i % 12);
        }
    }
}
