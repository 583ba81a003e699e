/*
 * Lets an activity pick an image from the gallery or the camera and returns a decoded bitmap.
 * showPicker stores the output size and callback, then opens a ShareSelectDialog with a
 * DialogListener for this picker. pickImage and launchCamera check storage permission and start an
 * activity with request code 2001 (gallery) or 2002 (camera). The host activity forwards
 * permission and activity results to handlePermissionResult and handleActivityResult. These retry
 * after a grant, or decode the chosen URI on a worker thread whose message goes to handler. After
 * release, every entry point returns early and queued results are dropped.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.ShareSelectDialog;

public class ImagePicker {

    /**
     * Set by showPicker and cleared by release.
     */
    ImagePicker.ImagePickerCallback callback;
    private Activity activity;
    private int outputWidth;
    private int outputHeight;

    /**
     * BitmapHandler is the receiver of the 101 message posted by ImageDecodeTask. release removes
     * its pending messages and nulls it.
     */
    Handler handler = new BitmapHandler(this);
    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fallback when no app handles ACTION_PICK: a chooser for openable images. Its result also
     * returns under 2001, so handleActivityResult treats both paths the same.
     */
    private void startGalleryIntent() {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent = Intent.createChooser(intent, (CharSequence) null);
            this.activity.startActivityForResult(intent, 2001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri createCameraUri() {
        if (activity == null) {
            return null;
        }
        // Every capture uses the same camera.jpg file, so handleActivityResult can rebuild the URI
        // without storing it, and each capture overwrites the last. API 23 and up gets a
        // FileProvider content URI; older versions get a file URI.
        String path = ShareFileHelper.getImageDir(this.activity, true);
        File file = new File(path, "camera.jpg");
        return Build.VERSION.SDK_INT >= 23 ? FileProvider.getUriForFile(this.activity, "running.tracker.gps.map.fileprovider", file) : Uri.fromFile(file);
    }

    final void launchCamera() {
        if (activity == null) {
            return;
        }
        try {
            boolean granted = UiUtils.requestPermissionIfNeeded(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE", 2002, false);
            // When the helper returns true, nothing is launched here. handlePermissionResult calls
            // this method again after a grant.
            if (granted) {
                return;
            }
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The "output" extra names the camera.jpg URI for the capture.
            intent.putExtra("output", this.createCameraUri());
            intent.addFlags(2);

            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

            this.activity.startActivityForResult(intent, 2002);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("ShareReportActivity", ex.toString());
        }
    }

    final void pickImage() {
        if (activity == null) {
            return;
        }
        try {
            boolean granted = UiUtils.requestPermissionIfNeeded(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE", 2001, false);
            if (granted) {
                return;
            }
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            // resolveActivity returns null when no installed app handles ACTION_PICK. In that
            // case, and on any exception, the GET_CONTENT chooser is used instead.
            if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                this.activity.startActivityForResult(intent, 2001);
            } else {
                startGalleryIntent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            startGalleryIntent();
        }
    }

    public interface ImagePickerCallback {
        void onStart();

        void onFinish();

        void dismiss();

        void onBitmapReady(Bitmap bitmap);
    }

    public void showPicker(int outputWidth, int outputHeight, boolean show, ImagePickerCallback imagePickerCallback) {
        // A missing or destroyed activity leaves the previous size and callback in place and shows
        // nothing.
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.callback = imagePickerCallback;

        new ShareSelectDialog(this.activity, show, new DialogListener(this)).show();
    }

    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activity == null) {
            return false;
        }
        boolean handled = false;
        // Only 2001 and 2002 are claimed. Other codes return false so the host can handle them.
        if (requestCode == 2002 || requestCode == 2001) {
            handled = true;

            // Empty grantResults still counts as handled but triggers nothing.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    switch (requestCode) {
                        case 2001:
                            pickImage();
                            break;
                        case 2002:
                            launchCamera();
                            break;
                    }
                } else {

                    // After a denial, the helper is called again for the same permission. Its last
                    // argument is true when Android says no rationale should be shown, and false
                    // otherwise.
                    boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);
                    if (!rationale) {
                        UiUtils.requestPermissionIfNeeded(activity, permissions[0], requestCode, true);
                    } else {
                        UiUtils.requestPermissionIfNeeded(activity, permissions[0], requestCode, false);
                    }
                }
            }
        }
        return handled;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            return false;
        }
        boolean handled = false;

        if (requestCode == 2002 || requestCode == 2001) {
            // A result other than RESULT_OK returns false, even for this picker's own request
            // codes.
            if (resultCode == Activity.RESULT_OK) {
                handled = true;
                Uri uri = null;

                if (requestCode == 2002) {
                    // For the camera, the intent data is ignored and the URI of camera.jpg is
                    // rebuilt.
                    uri = createCameraUri();
                } else if (requestCode == 2001) {
                    if (data == null) {
                        // A gallery result without data returns true but decodes nothing.
                        return handled;
                    }
                    uri = data.getData();
                }
                if (uri != null) {
                    // The decode size is whatever the last showPicker call stored.
                    decodeAsync(this.activity, this.outputWidth, this.outputHeight, uri);
                }
            }
        }
        return handled;
    }

    private void decodeAsync(Context context, int i, int i2, Uri uri) {
        new Thread(new ImageDecodeTask(this,
                new WeakReference(context), i, i2, uri)).start();
    }

    public void release(){
        this.activity = null;
        if (this.callback != null) {
            this.callback = null;
        }
        if (this.handler != null) {
            // Drops any decoded result still queued, so no bitmap is delivered after release.
            this.handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
    }
}
