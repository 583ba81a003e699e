package running.tracker.gps.map.dialog.weightdailog;

import android.view.View;

import java.util.Calendar;

/**
 * 한달 뒤 날자리스너 초기화 (WeightDialog로부터)
 */
class NextMonthListener implements View.OnClickListener{

    //WeightDialog instance
    final WeightDialog dialog;

    NextMonthListener(WeightDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 다음 단추 click이벤트처리
     * @param v
     */
    @Override
    public void onClick(View v) {
        // calendar instance 얻기
        Calendar calendar = Calendar.getInstance();
        // Month arithmetic clamps the day, so Jan 31 plus one month is the last day of February.
        calendar.setTime(dialog.selectedDate);

        // 한달 추가
        calendar.add(Calendar.MONTH, 1);
        // Moves past maxDate are refused, and the selection is left as it was.
        if (calendar.getTime().after(dialog.maxDate))
            return;

        // 날자값 현시 update
        dialog.selectedDate = calendar.getTime();
        dialog.datePicker.setSelectedDate(dialog.selectedDate);
        dialog.updateMonthText();
    }
}
