/*
 * When the WeightDialog is shown, stores its positive button in dialog.confirmButton so that
 * WeightTextWatcher can enable or disable it as the weight text changes.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.content.DialogInterface;

/**
 *  WeightDialog에 단추 bind리스너 초기화
 */
class ButtonBindListener implements DialogInterface.OnShowListener {

    final WeightDialog dialog;
    ButtonBindListener(WeightDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * dialog 호출시
     * @param dialogInterface
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }
}
