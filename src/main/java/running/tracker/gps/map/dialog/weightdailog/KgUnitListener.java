/*
 * Switches the weight dialog to kilograms when the kg option is clicked. It saves unit type 0,
 * notifies the callback, converts the current value from pounds, rewrites the input field, and
 * updates the unit selection. Nothing happens if unitType is already 0.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.view.View;

import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.UnitConverter;

class KgUnitListener implements View.OnClickListener {

    final WeightDialog dialog;
    KgUnitListener(WeightDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Kg 체중클릭이벤트 처리
     * @param view
     */
    @Override
    public void onClick(View view) {
        // 0: kg 단위
        if (dialog.unitType != 0) {
            // 현시몸무게값 얻기
            double curWeight = dialog.getWeight();
            // 몸무게단위 교체
            dialog.unitType = 0;
            // The unit is persisted first, and only then is the callback told the new type.
            WorkoutUtils.saveUnitType(dialog.context, dialog.unitType, false);
            if (dialog.callback != null)
                dialog.callback.onUnitChanged(dialog.unitType);
            // 새 단위와 함께 수치환산
            dialog.storedWeight = UnitConverter.poundsToKg((float)curWeight);
            // lastText holds the value rounded to two decimals with trailing zeros stripped. For
            // example, 70.0 gives "70". The field itself shows formatWeight's two-decimal text.
            String weightText = NumberFormatter.format(dialog.storedWeight + "");
            // 수치현시
            dialog.weightInput.setText(WeightDialog.formatWeight(2, dialog.storedWeight));
            dialog.lastText = weightText;
            // 몸무게단위 update
            dialog.updateUnitSelection();
        }
    }
}
