/*
 * Dialog fragment for editing a workout's distance and calories, with a toggle between kilometres
 * and miles. onCreateView must call findViews before loadArguments and bindListeners, since both
 * write to the found views. loadArguments fills the fields from the ARG_DISTANCE and ARG_CALORIES
 * arguments and the stored unit type. onClick converts the typed distance when the unit changes.
 * On save it checks both values before dismissing and passing them, with the unit mode, to the
 * registered listener.
 */
package running.tracker.gps.map.plan.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.UnitConverter;

public class WorkoutEditDialog extends DialogFragment implements View.OnClickListener {

    private EditText distanceInput;
    private EditText caloriesInput;
    private TextView mileUnitView, kmUnitView;
    private Button saveButton, cancelButton;
    private float distance;
    private float calories;
    /**
     * 0 selects kilometres and 1 selects miles, matching the conversions in onClick.
     */
    private int unitMode;

    private WorkoutEditListener listener;

    public interface WorkoutEditListener {
        void onConfirm(float distance, float calories, int unit);

        void onCancel();
    }

    private void loadArguments() {
        if (getArguments() != null) {
            // Without arguments both values stay 0; the fields show the raw float string, so 5
            // appears as "5.0".
            distance = getArguments().getFloat("ARG_DISTANCE", 0);
            calories = getArguments().getFloat("ARG_CALORIES", 0);
        }
        unitMode = WorkoutUtils.getUnitType(getContext());
        distanceInput.setText(String.valueOf(distance));
        caloriesInput.setText(String.valueOf(calories));
    }

    private void bindListeners() {
        updateUnitHighlight();
        mileUnitView.setOnClickListener(this);
        kmUnitView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void updateUnitHighlight() {
        // Any value other than 0 or 1 leaves both backgrounds unchanged.
        switch (unitMode) {
            case 0:
                mileUnitView.setBackgroundResource(R.color.wp_grey_1);
                kmUnitView.setBackgroundResource(R.color.red_ff5e62);
                break;
            case 1:

                mileUnitView.setBackgroundResource(R.color.red_ff5e62);
                kmUnitView.setBackgroundResource(R.color.wp_grey_1);
                break;
        }
    }

    public void setListener(WorkoutEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                float distance = parseNumber(distanceInput);
                float calories = parseNumber(caloriesInput);
                // Values of 10000 or more are rejected with a toast and the dialog stays open;
                // 9999.9 passes and 10000 does not. There is no lower bound.
                if (!(calories >= 10000 || distance >= 10000)) {
                    // The dialog is dismissed before the listener is told, on both save and
                    // cancel.
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm(distance, calories, unitMode);
                    }
                } else {
                    Toast.makeText(view.getContext(), view.getContext().getString(R.string.number_invalid),
                            Toast.LENGTH_LONG).show();//数值过大
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_distance_unit_mile:
                // Converts only on a real unit switch, so repeated taps do not convert again. The
                // converted value is the current text, so unparsable text becomes 0 before
                // conversion.
                if (unitMode != 1) {
                    unitMode = 1;
                    float newDistance = UnitConverter.kmToMiles(parseNumber(distanceInput));
                    distanceInput.setText(WorkoutUtils.formatDistance(newDistance));
                    updateUnitHighlight();
                }
                break;
            case R.id.tv_distance_unit_km:
                if (unitMode != 0) {
                    unitMode = 0;
                    float newDistance = UnitConverter.milesToKm(parseNumber(distanceInput));
                    distanceInput.setText(WorkoutUtils.formatDistance(newDistance));
                    updateUnitHighlight();
                }

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_edit_workout, null);
        findViews(rootView);
        loadArguments();
        bindListeners();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog);
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener so that it is not kept after the view is gone.
        setListener(null);
    }

    private void findViews(View rootView) {
        distanceInput = (EditText) rootView.findViewById(R.id.et_distance);
        caloriesInput = (EditText) rootView.findViewById(R.id.et_calories);
        mileUnitView = (TextView) rootView.findViewById(R.id.tv_distance_unit_mile);
        kmUnitView = (TextView) rootView.findViewById(R.id.tv_distance_unit_km);
        saveButton = (Button) rootView.findViewById(R.id.btn_save);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
    }

    private float parseNumber(EditText editText) {
        try {
            // Any parse failure, including empty text or "abc", yields 0 rather than an error.
            return Float.parseFloat(editText.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }

}
