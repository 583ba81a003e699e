/*
 * Runnable that decodes an image URI into an ARGB_8888 bitmap at the requested width and height.
 * It runs off the main thread and sends the result to the ImagePicker's handler as a message with
 * what 101.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ImageDecodeTask implements Runnable {
    /**
     * A weak reference keeps a pending decode from holding the context. If the context has been
     * collected, the task does nothing.
     */
    final WeakReference contextRef;
    final int height;
    final Uri uri;
    final int width;
    final ImagePicker picker;

    ImageDecodeTask(ImagePicker imagePicker, WeakReference weakReference, int i, int i2, Uri uri) {
        this.picker = imagePicker;
        this.contextRef = weakReference;
        this.width = i;
        this.height = i2;
        this.uri = uri;
    }

    @Override
    public void run() {
        Context context = (Context) this.contextRef.get();
        // The handler is read when the task runs. After ImagePicker.release() sets it to null, no
        // message is sent.
        Handler handler = this.picker.handler;
        if (context != null && handler != null) {
            Message obtain = Message.obtain();
            obtain.what = 101;
            obtain.obj = BitmapUtils2.decodeSampledBitmap(context, this.width, this.height, this.uri, Bitmap.Config.ARGB_8888);
            handler.sendMessage(obtain);
        }
    }
}
