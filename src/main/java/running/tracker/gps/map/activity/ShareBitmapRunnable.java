/*
 * Decodes an image from a URI at a requested size and delivers the bitmap to the share activity's
 * handler. The context is held only through a weak reference. If it has been collected by the time
 * the runnable runs, nothing is decoded or sent.
 */
package running.tracker.gps.map.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import java.lang.ref.WeakReference;

import running.tracker.gps.map.utils.BitmapUtils2;

class ShareBitmapRunnable implements Runnable {
    final ShareActivity activity;
    final WeakReference contextRef;
    final int messageWhat;
    final int width;
    final int height;
    final Uri imageUri;

    ShareBitmapRunnable(ShareActivity shareActivity, WeakReference weakReference, int messageWhat, int width, int height, Uri uri) {
        this.activity = shareActivity;
        this.contextRef = weakReference;
        this.messageWhat = messageWhat;
        this.width = width;
        this.height = height;
        this.imageUri = uri;
    }

    @Override
    public void run() {
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            Message obtain = Message.obtain();
            // what 0 marks a decoded-bitmap message. arg1 carries the caller's messageWhat value,
            // so the handler can tell which request the bitmap answers.
            obtain.what = 0;
            obtain.arg1 = this.messageWhat;
            obtain.obj = BitmapUtils2.decodeSampledBitmap(context, this.width, this.height, this.imageUri, Bitmap.Config.ARGB_8888);
            this.activity.messageHandler.sendMessage(obtain);
        }
    }
}
