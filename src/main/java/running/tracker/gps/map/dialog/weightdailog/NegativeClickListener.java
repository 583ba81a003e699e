package running.tracker.gps.map.dialog.weightdailog;

import android.content.DialogInterface;

/**
 * click 부정적 동작 리스너 초기화
 */
class NegativeClickListener implements DialogInterface.OnClickListener{

    /**
     * Unlike the cancel path, this calls callback.cancel directly after hiding the keyboard rather
     * than posting it.
     */
    final WeightDialog dialog;
    NegativeClickListener(WeightDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * cancel click이벤트 처리
     * @param dialogInterface
     * @param i
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 키보드 손감
        dialog.hideKeyboard();
        // dialog의 cancel 메쏘드 호출
        if (dialog.callback != null)
            dialog.callback.cancel();
    }

}
