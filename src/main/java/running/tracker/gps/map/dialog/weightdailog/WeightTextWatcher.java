/*
 * Validates the weight field as the user types. An empty or "0" entry shows an error and disables
 * the confirm button. Any other entry enables the button and passes the parsed number to
 * dialog.validateWeight. A leading or trailing decimal point is removed before parsing, and text
 * that still fails to parse is reported as 0. Only onTextChanged does any work.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.text.Editable;
import android.text.TextWatcher;

import com.gses.paobujilu.R;

import unnamed.UnitConverter;

/**
 * WeightDialog에 몸무게 edittext내용 변경시 리스너초기화 하기
 */
class WeightTextWatcher implements TextWatcher {

    final WeightDialog dialog;
    WeightTextWatcher(WeightDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * 몸무게 edittext의 내용이 변경될때 호출되는것
     * @param charSequence
     * @param i
     * @param i1
     * @param i2
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Clearing the error first makes an old message disappear as soon as the text becomes
        // acceptable.
        dialog.inputLayout.setError("");

        // Only the exact trimmed text "0" is rejected here. Entries such as "0.0" or "00" go on to
        // parsing.
        if (charSequence.toString().trim().equals("") || charSequence.toString().trim().equals("0")) {
            dialog.inputLayout.setError(dialog.getContext().getString(R.string.number_invalid));
            // confirmButton is assigned by ButtonBindListener when the dialog is shown, so it may
            // still be null here.
            if (dialog.confirmButton != null)
                dialog.confirmButton.setEnabled(false);

            return;
        }
        else {
            if (dialog.confirmButton != null)
                dialog.confirmButton.setEnabled(true);
        }

        // trim input string
        String inputWeight = charSequence.toString().trim();
        double value = 0;
        if (!inputWeight.equals("")) {
            // 앞이나 뒤에 있는 소수점 제거
            if (inputWeight.indexOf(".") != -1 && (inputWeight.endsWith(".") || inputWeight.startsWith("."))) {
                // Every "." is removed, so ".5" becomes "5" and "70." becomes "70".
                inputWeight = inputWeight.replace(".", "");
                if (inputWeight == "")
                    return;
            }
            try {
                value = Double.valueOf(inputWeight);
            }
            catch (Exception ex) {
                // Text that Double.valueOf cannot parse, such as "1.2.3", is validated as 0.
                value = .0;
                dialog.validateWeight(value);
                return;
            }

            // 단위환산 호출 (결과 미사용)
            if (dialog.isImperial())
                UnitConverter.poundsToKg((float)value);

            // validateWeight receives the number in whatever unit the field currently shows.
            dialog.validateWeight(value);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
