package running.tracker.gps.map.dialog.weightdailog;

import android.view.View;

import running.tracker.gps.map.utils.WorkoutUtils;

/**
 * LbUnitListener.java
 * LB 단위 선택
 */
class LbUnitListener implements View.OnClickListener {

    /**
     * Switches to pounds (unit type 1). Nothing happens when pounds are already selected.
     */
    final WeightDialog dialog;
    LbUnitListener(WeightDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * LB 클릭리스너
     * @param view
     */
    @Override
    public void onClick(View view) {
        // 1: lb 단위
        if (dialog.unitType != 1) {
            // 현시몸무게값 얻기
            double curWeight = dialog.getWeight();
            // 몸무게 단위 설정
            dialog.unitType = 1;
            // The unit is saved and reported before the field changes.
            WorkoutUtils.saveUnitType(dialog.context, dialog.unitType, false);
            if (dialog.callback != null)
                dialog.callback.onUnitChanged(dialog.unitType);
            // 새 단위와 함꼐 수치설정
            dialog.storedWeight = curWeight;
            // No conversion here: the value from getWeight is stored as is. lastText gets its
            // stripped form, e.g. 154.0 gives "154".
            String weightText = NumberFormatter.format(dialog.storedWeight + "");
            // 현시
            dialog.weightInput.setText(WeightDialog.formatWeight(2, dialog.storedWeight));
            dialog.lastText = weightText;
            // 몸무게단위선택 update
            dialog.updateUnitSelection();
        }
    }
}
