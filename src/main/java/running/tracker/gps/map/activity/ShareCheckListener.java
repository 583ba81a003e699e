/*
 * Photo switch handler for ShareActivity. Turning it off hides the photo in the preview, and
 * turning it on either shows the held photo or starts photo selection.
 */
package running.tracker.gps.map.activity;

import android.widget.CompoundButton;

class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShareActivity activity;

    ShareCheckListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Both the static cachedBitmap and this activity's photoBitmap must be non-null,
            // otherwise selectPhoto runs.
            boolean ready = ShareActivity.cachedBitmap != null && activity.photoBitmap != null;
            if (ready) {
                activity.refreshPreview(false, true);
            } else {
                activity.selectPhoto();
            }
        } else {
            activity.refreshPreview(false, false);
        }
    }
}
