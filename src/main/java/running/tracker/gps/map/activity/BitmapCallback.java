package running.tracker.gps.map.activity;

import android.graphics.Bitmap;

import running.tracker.gps.map.utils.ImagePicker;

/**
 * Receives the photo picked for the workout: a new photo is shown, a removed one goes back to the
 * placeholder.
 */
class BitmapCallback implements ImagePicker.ImagePickerCallback {
    final EditWorkoutInfoActivity activity;

    BitmapCallback(EditWorkoutInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (bitmap != null) {
            activity.showResultImage(bitmap);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void onFinish() {
        activity.resetImage();
    }
}
