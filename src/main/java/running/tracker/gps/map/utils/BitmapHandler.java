/*
 * Handles messages on this handler's thread: a message with what-code 101 carrying a Bitmap goes
 * to the owning ImagePicker's callback, while any other code, a non-Bitmap payload or a null
 * callback is ignored.
 */
package running.tracker.gps.map.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

//接收图片并回调给 ImagePicker
class BitmapHandler extends Handler {
    BitmapHandler(ImagePicker pt) {
        super();
        this.owner = pt;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 101) {
            if (msg.obj instanceof Bitmap) {
                if (this.owner.callback != null) {
                    this.owner.callback.onBitmapReady((Bitmap) msg.obj);
                }
            }
        }
    }

    private final ImagePicker owner;
}
