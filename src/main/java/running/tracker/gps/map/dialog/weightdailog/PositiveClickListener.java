/*
 * Handles the positive button. It processes the current input, hides the keyboard, confirms
 * through the dialog, and then calls the save listener if one is set.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.content.DialogInterface;

/**
 * 긍정적click동작 리스너 초기화
 */
class PositiveClickListener implements DialogInterface.OnClickListener {

    final WeightDialog dialog;
    PositiveClickListener(WeightDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // 입력값 처리
        dialog.onInputChanged();
        // 키보드 감추기
        dialog.hideKeyboard();
        // 확인 처리
        dialog.onConfirm();
        // 저장리스너 호출
        if (dialog.listener != null) {
            // onSave runs only after onInputChanged and onConfirm have returned.
            dialog.listener.onSave();
        }
    }
}
