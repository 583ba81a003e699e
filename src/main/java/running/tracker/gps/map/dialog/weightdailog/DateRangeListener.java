package running.tracker.gps.map.dialog.weightdailog;

import java.util.Date;

/**
 * 날자선택 Listener초기화
 */

class DateRangeListener implements DateAdapter.OnDateSelectedListener{

    /**
     * dialog instance
     */
    final WeightDialog dialog;

    /**
     * constrcutor
     * @param dialog
     */
    DateRangeListener(WeightDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 날자 선택완료후 호출
     * @param fromDate
     * @param toDate
     */
    @Override
    public void onDateSelected(Date fromDate, Date toDate) {
        // This compares references. The same Date object already held in dialog.selectedDate is
        // skipped with no refresh, but a different object for the same day still refreshes.
        if (dialog.selectedDate != toDate) {
            // 새 날자설정
            dialog.selectedDate = toDate;
            // 월 교체
            dialog.updateMonthText();
            // 몸무게현시, chart refresh
            dialog.refreshWeight();
        }
    }
}
