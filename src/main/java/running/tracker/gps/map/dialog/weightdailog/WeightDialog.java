/*
 * Shows a dialog in which the user types a body weight in kilograms or pounds, picks a date on a
 * horizontal date picker, and confirms it. The public constructor fixes the unit type and selects
 * the current moment; initViews then builds the unit toggles and weight input, followed by the
 * date picker and month header, and initListeners wires the confirm and cancel buttons. On confirm
 * the text is parsed, checked against a range that depends on the unit, converted to kilograms
 * when pounds are active, and handed to WeightCallback with the selected date's time in
 * milliseconds. The listener objects are constructed with the dialog itself, so they can reach its
 * package-private fields and methods such as selectedDate, unitType and updateMonthText.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.gses.paobujilu.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import running.tracker.gps.map.utils.WeightStore;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.BaseDialog;
import unnamed.UnitConverter;

public class WeightDialog extends BaseDialog {
    /**
     * Holds the weight in the active unit; initUnitViews and refreshWeightText fill it with
     * two-decimal text from formatWeight.
     */
    EditText weightInput;
    /**
     * Unit Type
     */
    int unitType;
    TextInputLayout inputLayout;
    /**
     * validateWeight dereferences this button, so it must be assigned before a confirm reaches
     * validation.
     */
    Button confirmButton;
    Context context;
    /**
     * callback
     */
    WeightCallback callback;
    SaveListener listener;
    HorizontalDatePicker datePicker;
    /**
     * Bounds passed to the picker's date range: two years before and four days after the moment
     * initDatePicker runs.
     */
    Date minDate;
    Date maxDate;
    /**
     * Date whose weight is shown and saved; it is read by updateMonthText, refreshWeightText and
     * onConfirm, so the public constructor sets it before any of them can run.
     */
    Date selectedDate;

    private ImageView preMonthButton, nextMonthButton;
    private TextView monthText;
    /**
     * Formats the header as an abbreviated month name and a four-digit year in the device
     * configuration's locale.
     */
    private SimpleDateFormat monthFormat;

    private RelativeLayout kgLayout;
    private TextView kgText;
    private RelativeLayout lbLayout;
    private TextView lbText;
    private boolean initialized = true;
    /**
     * Together with lastText, lets getWeight return this stored value instead of reparsing when
     * the input text equals lastText.
     */
    double storedWeight;
    String lastText = "";

    /**
     * Only reached through the public constructor, which then sets the unit type, callback and
     * selected date.
     */
    private WeightDialog(Context context) {
        super(context);
        monthFormat = new SimpleDateFormat("MMM, yyyy", getContext().getResources().getConfiguration().locale);
        this.context = context;
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    /**
     * Compares the trimmed input with lastText; on an exact match the stored weight goes through
     * UnitConverter.convertByUnit with the current unit, otherwise parseInput parses the text and
     * converts it the same way.
     */
    final double getWeight() {
        // check lastText
        String fromInput = weightInput.getText().toString().trim();
        if (lastText.compareTo(fromInput) == 0) {
            return UnitConverter.convertByUnit(storedWeight, unitType);
        } else {
            return parseInput(fromInput);
        }
    }

    final void hideKeyboard() {
        // Hides the soft keyboard for the focused view's window; any exception, such as the one
        // raised when no view has focus, is caught and ignored.
        try {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 1);
        } catch (Exception e) {
        }
    }

    private void initDatePicker() {
        LinearLayout hmLayout = (LinearLayout) findViewById(R.id.month_layout);
        datePicker = (HorizontalDatePicker) findViewById(R.id.weight_date_picker);
        hmLayout.setVisibility(View.VISIBLE);
        datePicker.setVisibility(View.VISIBLE);

        preMonthButton = (ImageView) findViewById(R.id.pre_month_btn);
        nextMonthButton = (ImageView) findViewById(R.id.next_month_btn);
        monthText = (TextView) findViewById(R.id.month_text);

        // The arrows and the picker get listener objects holding this dialog so they can use its
        // package-private members.
        preMonthButton.setOnClickListener(new PreviousMonthListener(this));
        nextMonthButton.setOnClickListener(new NextMonthListener(this));

        datePicker.setSelectedDateChangeListener(new DateRangeListener(this));

        // Needs monthText and nextMonthButton, so it must run after the lookups above.
        updateMonthText();

        // The range runs from two years back to four days ahead, while setMaxDate below separately
        // receives the current time as an upper limit.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -2);
        minDate = calendar.getTime();

        calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 4);
        maxDate = calendar.getTime();

        datePicker.setDateRange(minDate, maxDate);
        datePicker.setMaxDate(Calendar.getInstance().getTime());
        datePicker.setSelectedDate(selectedDate);
    }

    private void initUnitViews() {
        kgLayout = (RelativeLayout) findViewById(R.id.weight_unit_kg_layout);
        kgText = (TextView) findViewById(R.id.weight_unit_kg);
        lbLayout = (RelativeLayout) findViewById(R.id.weight_unit_lb_layout);
        lbText = (TextView) findViewById(R.id.weight_unit_lb);

        inputLayout = (TextInputLayout) findViewById(R.id.weight_input_layout);
        weightInput = inputLayout.getEditText();

        // The current weight is written first and then replaced by the weight for selectedDate
        // inside refreshWeightText.
        double weight = Double.valueOf(WeightStore.getCurrentWeight(context));

        weightInput.setText(formatWeight(2, weight));
        refreshWeightText();

        // Needs kgText and lbText, so it must follow their lookups.
        updateUnitSelection();

        kgLayout.setOnClickListener(new KgUnitListener(this));
        lbLayout.setOnClickListener(new LbUnitListener(this));

        // The watcher is added after the initial setText calls, so those programmatic writes do
        // not reach it.
        WeightTextWatcher watcher = new WeightTextWatcher(this);
        weightInput.addTextChangedListener(watcher);
    }

    /**
     * Parses the trimmed input the same way as onConfirm and converts pounds to kilograms, but
     * shows no error; empty or unparsable text returns quietly.
     */
    final void onInputChanged() {
        String fromInput = this.weightInput.getText().toString().trim();
        if (!fromInput.equals("")) {
            double convertedWeight;
            if (fromInput.indexOf(".") != -1) {
                if (fromInput.endsWith(".") || fromInput.startsWith(".")) {
                    fromInput = fromInput.replace(".", "");
                    if (fromInput == "") {
                        return;
                    }
                }
            }

            try {
                convertedWeight = Double.valueOf(fromInput);
            } catch (Exception e) {
                return;
            }

            if (this.isImperial()) {
                convertedWeight = (double) UnitConverter.poundsToKg((float) convertedWeight);
            }
            if (this.isOutOfRange(convertedWeight)) {

            }

        }
    }

    final void onConfirm() {
        String fromInput = this.weightInput.getText().toString().trim();
        if (!fromInput.equals("")) {
            double bodyWeight;
            if (fromInput.indexOf(".") != -1) {
                // A leading or trailing dot is removed by deleting every dot, so "70." becomes
                // "70" before parsing.
                if (fromInput.endsWith(".") || fromInput.startsWith(".")) {
                    fromInput = fromInput.replace(".", "");
                    if (fromInput == "") {
                        this.inputLayout.setError(this.getContext().getString(R.string.number_invalid));
                        this.weightInput.requestFocus();
                        return;
                    }
                }
            }

            // Double.valueOf rejects any other non-number, e.g. "7a", and the same error is shown
            // with focus returned to the input.
            try {
                bodyWeight = Double.valueOf(fromInput);
            } catch (Exception e) {
                this.inputLayout.setError(this.getContext().getString(R.string.number_invalid));
                this.weightInput.requestFocus();
                return;
            }
            // The range check uses the unit on screen, before the pound-to-kilogram conversion
            // below: in kilograms 15 fails because it is below 20, while 80 passes.
            if (!validateWeight(bodyWeight)) {
                return;
            }
            if (this.isImperial()) {
                bodyWeight = UnitConverter.poundsToKg((float) bodyWeight);
            }
            // The dialog is dismissed before the callback runs; the callback gets the weight in
            // kilograms and the selected date as epoch milliseconds, with the other two
            // WeightInput values set to 0.0.
            dismiss();
            if (callback != null) {
                long date = this.selectedDate.getTime();
                callback.onWeightChosen(new WeightInput(0.0, bodyWeight, date, 0.0));
            }
        } else {
            // Empty input gets the same invalid-number error as unparsable text.
            this.inputLayout.setError(this.getContext().getString(R.string.number_invalid));
            this.weightInput.requestFocus();
        }
    }

    /**
     * Marks the active unit with white text and the "on" background and the other unit with grey
     * text and the plain background; an unknown unitType leaves both toggles unchanged.
     */
    final void updateUnitSelection() {
        switch (this.unitType) {
            case 0:
                this.kgText.setTextColor(Color.parseColor("#FFFFFF"));
                this.kgText.setBackgroundResource(R.drawable.rp_bg_unit_on);
                this.lbText.setTextColor(Color.parseColor("#979797"));
                this.lbText.setBackgroundResource(R.drawable.rp_bg_unit);
                break;
            case 1:
                this.lbText.setTextColor(Color.parseColor("#FFFFFF"));
                this.lbText.setBackgroundResource(R.drawable.rp_bg_unit_on);
                this.kgText.setTextColor(Color.parseColor("#979797"));
                this.kgText.setBackgroundResource(R.drawable.rp_bg_unit);
                break;
            default:
                break;
        }
    }

    final void updateMonthText() {
        String month = monthFormat.format(selectedDate);
        monthText.setText(month);

        // The next-month arrow is disabled only when the selected date lies after the current
        // time; a date equal to or before now keeps it enabled.
        if (selectedDate.after(Calendar.getInstance().getTime())) {
            nextMonthButton.setEnabled(false);
        } else {
            nextMonthButton.setEnabled(true);
        }
    }

    private void refreshWeightText() {
        // Reads the weight stored for selectedDate; the second setText with two decimals replaces
        // the first, so the formatWeight text is what remains.
        float w = WeightStore.getWeightOnDate(context, selectedDate);
        weightInput.setText(NumberFormatter.format(w + ""));
        weightInput.setText(formatWeight(2, w));
    }

    final boolean isImperial() {
        return this.unitType == 1;
    }

    @Override
    public void initListeners() {
        // Confirm/save and cancel get listener objects holding this dialog, and ButtonBindListener
        // runs when the dialog is shown.
        setDialogButton(-1, this.getContext().getString(R.string.btn_confirm_save), new PositiveClickListener(this));
        setDialogButton(-2, this.getContext().getString(R.string.btn_cancel), new NegativeClickListener(this));
        setOnShowListener(new ButtonBindListener(this));
        setOnCancelListener(new DialogCancelListener(this));
    }

    @Override
    public void initViews() {
        // Both steps read selectedDate, and initUnitViews also reads unitType, which is why the
        // dialog has to be built through the public constructor.
        initUnitViews();
        initDatePicker();
    }

    @Override
    public int getLayoutId() {
        return R.layout.weight_dialog;
    }

    public void refreshWeight() {
        refreshWeightText();
    }

    /**
     * Sets or clears the input error and enables or disables the confirm button to match; a false
     * result makes onConfirm stop before dismissing.
     */
    boolean validateWeight(double convertedWeight) {
        if (this.isOutOfRange(convertedWeight)) {
            this.inputLayout.setError(this.getContext().getString(R.string.number_invalid));
            this.weightInput.requestFocus();
            this.confirmButton.setEnabled(false);
            return false;
        } else {
            this.inputLayout.setError("");
            this.confirmButton.setEnabled(true);
            return true;
        }
    }

    /**
     * Reads the unit type through WorkoutUtils and selects the current moment, because initViews
     * needs both.
     */
    public WeightDialog(Context context, WeightCallback callback) {
        this(context);
        this.unitType = WorkoutUtils.getUnitType(context);
        this.callback = callback;
        this.selectedDate = Calendar.getInstance().getTime();
    }

    /**
     * BigDecimal is built from the exact binary value of the double and then rounded half-up, e.g.
     * formatWeight(2, 70.125) gives "70.13" and formatWeight(2, 70) gives "70.00".
     */
    public static String formatWeight(int decimals, double val) {
        return new BigDecimal(val).setScale(decimals, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * The bounds follow isImperial, whatever unit the caller has converted the value to: pounds
     * must lie between 44.09 and 2200, kilograms between 20 and 997.9, with both ends accepted.
     */
    private boolean isOutOfRange(double convertedWeight) {
        return this.isImperial() ? convertedWeight > 2200.0 || convertedWeight < 44.09 : convertedWeight > 997.9 || convertedWeight < 20.0;
    }

    /**
     * Strips the localized kg and lbs unit strings and treats empty text or a lone dot as 0; it
     * also returns 0 when parsing fails, and a parsed value goes through
     * UnitConverter.convertByUnit with the current unit.
     */
    private double parseInput(String still) {
        double ret = 0;
        try {
            still = still.replace(context.getString(R.string.unit_kg), "");
            still = still.replace(context.getString(R.string.unit_lbs), "");
            still = still.trim();
            if (still.equals("") || still.equals(".")) {
                still = "0";
            }
            ret = Double.parseDouble(still);

            ret = UnitConverter.convertByUnit(ret, unitType);

        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return ret;
    }

    /**
     * onWeightChosen receives a record whose weight is in kilograms; in this dialog it is called
     * only from onConfirm.
     */
    public interface WeightCallback {
        void onWeightChosen(WeightInput newRecord);

        void cancel();

        void onUnitChanged(int unitType);
    }

    public interface SaveListener {
        void onSave();
    }

}
