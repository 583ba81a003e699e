/*
 * Receives the photo for ShareActivity's share preview. A delivered bitmap is stored and marked as
 * changed, while onFinish clears the photo. Both paths end in dismiss, which sets the switch and
 * the preview to match whether a photo is held.
 */
package running.tracker.gps.map.activity;

import android.graphics.Bitmap;

import running.tracker.gps.map.utils.ImagePicker;

class ShareBitmapCallback implements ImagePicker.ImagePickerCallback {
    final ShareActivity activity;

    ShareBitmapCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // A null bitmap leaves all state and the preview untouched.
        if (bitmap == null) {
            return;
        }
        activity.photoChanged = true;
        activity.photoBitmap = bitmap;
        dismiss();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void dismiss() {
        activity.photoSwitch.setChecked(activity.photoBitmap != null);
        activity.refreshPreview(false, activity.photoBitmap != null);
    }

    @Override
    public void onFinish() {
        activity.photoBitmap = null;
        dismiss();
    }
}
