/*
 * Glide target that shows a loaded bitmap in one ImageView and also stores it in the shared
 * UiUtils.avatarBitmap field, so other code can reuse the same bitmap.
 */
package running.tracker.gps.map.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class BitmapTarget extends SimpleTarget<Bitmap> {

    final ImageView imageView;
    BitmapTarget(final ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation arg2) {
        // A null result leaves both the view and the stored bitmap unchanged.
        if(bitmap == null){
            return;
        }
        try {
            this.imageView.setImageBitmap(bitmap);
            // This is set only after the view has accepted the bitmap. An exception from either
            // step is printed and swallowed.
            UiUtils.avatarBitmap = bitmap;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
