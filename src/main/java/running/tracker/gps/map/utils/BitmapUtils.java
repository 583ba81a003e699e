/*
 * Turns a drawable resource into a Bitmap. A BitmapDrawable hands back the bitmap it already
 * holds, and any other drawable is drawn onto a fresh ARGB_8888 canvas. loadBitmap is another name
 * for getBitmap. decodeResource tries BitmapFactory first and uses getBitmap only when decoding
 * yields nothing.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Bitmaps from drawable resources.
 */
public class BitmapUtils {

    /**
     * Draws any drawable (bitmap, shape or vector) at its intrinsic size, or 1 px where it has
     * none. Returns null when the resource cannot be loaded.
     */
    public static Bitmap getBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable whose bitmap is null falls through and is drawn like any other
        // drawable; otherwise its bitmap is returned directly instead of being drawn again.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Shapes and colors with no intrinsic size report -1, and createBitmap rejects sizes of
        // zero or less, so the max with 1 turns a -1 x -1 drawable into a 1 x 1 bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap loadBitmap(Context context, int drawableId) {
        return getBitmap(context, drawableId);
    }

    /**
     * Decodes a bitmap resource; a resource that is not a bitmap file is drawn instead.
     */
    public static Bitmap decodeResource(Context context, int drawableId) {
        // BitmapFactory returns null for resources it cannot decode, such as vector or shape XML,
        // and those go through getBitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        return bitmap != null ? bitmap : getBitmap(context, drawableId);
    }
}
