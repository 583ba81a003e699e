package running.tracker.gps.map.dialog.weightdailog;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * dialog cancel 리스너초기화
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    /**
     * The keyboard is hidden at once. The cancel callback is posted to this thread's Handler, so
     * it runs after the current cancel dispatch returns.
     */
    final WeightDialog dialog;

    /**
     * constructor
     * @param dialog
     */
    DialogCancelListener(WeightDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * dialog 취소시 호출
     * @param dialogInterface
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // 키보드 손감
        dialog.hideKeyboard();
        // dialog 취소
        new Handler().post(new CancelTask(this));
    }
}
