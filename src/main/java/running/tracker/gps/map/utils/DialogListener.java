/*
 * Routes ShareSelectDialog choices to ImagePicker. Browse and capture first clear the dialog's
 * listener, then start the picker or the camera. Dismiss, cancel and delete are forwarded to the
 * picker's callback only when one is set.
 */
package running.tracker.gps.map.utils;

import unnamed.ShareSelectDialog;

//从摄像头/图库
class DialogListener implements ShareSelectDialog.ShareSelectListener {
    DialogListener(ImagePicker pt) {
        this.owner = pt;
    }

    @Override
    public void onBrowse(ShareSelectDialog dlg) {
        if (dlg != null) {
            dlg.clearListener();
        }

        this.owner.pickImage();
    }

    @Override
    public void onCapture(ShareSelectDialog dlg) {
        if (dlg != null) {
            dlg.clearListener();
        }
        //打开摄像头
        this.owner.launchCamera();// 调用相机
    }

    @Override
    public void dismiss() {
        if (this.owner.callback != null) {
            this.owner.callback.dismiss();
        }
    }

    @Override
    public void onCancel() {
        if (this.owner.callback != null) {
            // Cancel is reported to the callback as onStart, and delete below is reported as
            // onFinish.
            this.owner.callback.onStart();
        }
    }

    @Override
    public void onDelete() {
        if (this.owner.callback != null) {
            this.owner.callback.onFinish();
        }
    }

    private final ImagePicker owner;
}
