/*
 * Moves the dialog's selected date back one calendar month on click, unless the result would be
 * before minDate. It then syncs the date strip and the month label.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.view.View;

import java.util.Calendar;

class PreviousMonthListener implements View.OnClickListener{

    final WeightDialog dialog;
    PreviousMonthListener(WeightDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 전 월동작
     * @param view
     */
    @Override
    public void onClick(View view) {
        // calendar instance 얻기
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dialog.selectedDate);

        // 한달 감가
        calendar.add(Calendar.MONTH, -1);
        // Calendar clamps the day of month, so March 31 minus a month gives the last day of
        // February. The step is refused if that result is before minDate.
        if (calendar.getTime().before(dialog.minDate))
            return;

        // 날자 현시 update
        dialog.selectedDate = calendar.getTime();
        // If DateRangeListener is the adapter's listener, it receives this same Date object, and
        // its reference check then skips refreshWeight.
        dialog.datePicker.setSelectedDate(dialog.selectedDate);
        dialog.updateMonthText();
    }
}
