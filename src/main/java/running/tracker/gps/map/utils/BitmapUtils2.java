/*
 * Decodes images from content URIs at reduced size, corrects EXIF rotation, and writes bitmaps out
 * as JPEG. decodeSampledBitmap drives the main path: a bounds-only decode through loadBitmap fills
 * the options' outWidth and outHeight, calculateInSampleSize picks a power-of-two factor, and
 * loadBitmapSafely decodes the pixels, doubling the factor after each OutOfMemoryError.
 * getExifRotation then reads the orientation from a fresh stream, and rotateBitmap builds a matrix
 * that transformBitmap draws onto a bitmap allocated by createBitmapSafely. The remaining methods
 * are small flag and file helpers.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils2 {
    //计算2的幂次的采样率
    public static int calculateInSampleSize(int reqWidth, int reqHeight, int outWidth, int outHeight) {
        // Example: a 4000x3000 image with 1000x1000 requested gives halves of 2000x1500; 2000/1
        // exceeds 1000 so the factor becomes 2, then 2000/2 = 1000 and 1500/2 = 750, so 2 is
        // returned.
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }

        // An image already within both requested sides keeps a factor of 1; a zero or negative
        // requested side also returns 1.
        if (outHeight > reqHeight || outWidth > reqWidth) {

            final int halfHeight = outHeight / 2;
            final int halfWidth = outWidth / 2;

            // Calculate the smallest inSampleSize value that is a power of 2 and keeps both
            // half height and half width no larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns null when the URI cannot be opened or read, or when access is refused; with
     * inJustDecodeBounds set, only the options' out fields carry the result. OutOfMemoryError is
     * not caught here, so it reaches loadBitmapSafely.
     */
    public static Bitmap loadBitmap(Context context, Uri imageUri, final BitmapFactory.Options options) {
        InputStream is = null;
        Bitmap decodeStream = null;
        try {
            is = context.getContentResolver().openInputStream(imageUri);
            decodeStream = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return decodeStream;
    }

    /**
     * With tryCount 2 the decode is attempted at most three times, at factors s, 2s and 4s;
     * inSampleSize is changed on the caller's options object. A null decode returns null at once
     * without retrying, and OutOfMemoryError is thrown only after every attempt has failed that
     * way.
     */
    public static Bitmap loadBitmapSafely(Context context, Uri imageUri, final BitmapFactory.Options options, int tryCount) throws OutOfMemoryError {
        Bitmap bmp = null;
        do {
            try{
                bmp=loadBitmap(context, imageUri,options);
                if(bmp == null){
                    return null;
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
                options.inSampleSize <<= 1;
                tryCount--;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return null;
            }
            catch (SecurityException e) {
                e.printStackTrace();
                return null;
            }catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } while ((bmp == null) && tryCount >= 0);

        if (bmp == null){
            throw new OutOfMemoryError();
        }

        return bmp;
    }

    /**
     * Returns 0, 90, 180 or 270; flipped or transposed orientations and any error while reading
     * give 0. A new stream is opened because the decode has already used up its own.
     */
    public static int getExifRotation(Context context, Uri imageUri)
    {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR) // 5
        {
            return 0;
        }

        int rotation = 0;
        InputStream is = null;
        try  {
            is = context.getContentResolver().openInputStream(imageUri);
            if (is == null) {
                return 0;
            }

            final ExifInterface exif = new ExifInterface(is);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;

                default:
                    break;
            }
        }  catch (Throwable e){
            e.printStackTrace();
        }
        finally {
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return rotation;
    }

    public static Bitmap decodeSampledBitmap(Context context, int reqWidth, int reqHeight, Uri file, Bitmap.Config inPreferredConfig) {
        Bitmap bmp = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = inPreferredConfig;
            // The returned bitmap is ignored; this pass only sets outWidth and outHeight, which
            // stay negative when the image cannot be decoded, and that case returns null just
            // below.
            loadBitmap(context, file, options);

            int outHeightBitmap = options.outHeight;
            int outWidthBitmap = options.outWidth;

            if (outWidthBitmap < 0 || outHeightBitmap < 0) {
                return null;
            }

            // Calculate inSampleSize, using the larger requested side for both dimensions
            int reqSize = Math.round(Math.max(reqWidth, reqHeight));
            // Example: reqWidth 800 and reqHeight 600 give reqSize 800, so both image sides are
            // compared against 800.
            options.inSampleSize = BitmapUtils2.calculateInSampleSize(reqSize, reqSize, outWidthBitmap, outHeightBitmap);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            // Two retries allow three decode attempts; an OutOfMemoryError after the last one is
            // caught below and turned into null.
            bmp = loadBitmapSafely(context, file, options, 2);
            if (bmp == null){
                return null;
            }

            int rotation = getExifRotation(context, file);
            if (rotation != 0) {
                // The original is recycled only when rotation produced a new bitmap; otherwise the
                // unrotated one is returned.
                Bitmap bmp_new = rotateBitmap(bmp, rotation);
                if (bmp_new != null && bmp_new != bmp) {
                    bmp.recycle();
                    bmp = bmp_new;
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        return bmp;
    }

    /**
     * 保存图片文件
     * @param bitmap 待保存的图片
     * @param file 图片保存的位置
     * @return 是否保存成功
     */
    public static boolean saveBitmapAsJpeg(final Bitmap bitmap, final File file){
        if(bitmap == null || file == null){
            return false;
        }

        // Any existing file is deleted and created again so the JPEG is written to an empty file.
        if(file.exists()){
            file.delete();
        }

        try{
            file.createNewFile();

            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100. Only an IOException makes the method return false; the value returned
            // by compress is not checked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return true;
        }catch(IOException ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * True only when the text parses as an integer equal to 1, so "01" also counts; null, empty or
     * non-numeric text logs the exception and returns false.
     */
    public static boolean isOneFlag(String value){
        try{
            int intValue = Integer.valueOf(value).intValue();
            return (intValue == 1);
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;

    }

    public static int booleanToInt(boolean flag){
        return flag ? 1 : 0;
    }

    /**
     * Returns null for a null bitmap or an angle that is not a multiple of 90. For 90 or 270
     * degrees the width and height swap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        if (bitmap == null || rotation % 90 != 0){
            return null;
        }

        int newHeight = bitmap.getHeight();
        int newWidth = bitmap.getWidth();
        if (rotation % 180 != 0) {
            newHeight = bitmap.getWidth();
            newWidth = bitmap.getHeight();
        }

        // The matrix moves the image center to the origin, rotates there, then moves it to the
        // center of the output. Example: 400x300 at 90 degrees translates by (-200, -150),
        // rotates, then translates by (150, 200).
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2.0f, -bitmap.getHeight() / 2.0f);
        matrix.postRotate((float) rotation);
        matrix.postTranslate(newWidth / 2.0f, newHeight / 2.0f);

        // If allocation fails, transformBitmap returns the input bitmap itself, which is why
        // decodeSampledBitmap recycles only when the result differs.
        Bitmap transformBitmap = transformBitmap(bitmap, matrix);
        return transformBitmap;
    }

    /**
     * Makes up to three allocation attempts, requesting garbage collection twice before each
     * retry; every Throwable is caught, so invalid sizes also end in null after three tries rather
     * than an exception.
     */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
        Bitmap bmp = null;
        boolean needRetry = false;

        try {
            bmp = Bitmap.createBitmap(width, height, config);
        } catch (Throwable e) {
            e.printStackTrace();
            needRetry = true;
            bmp = null;
        }

        if (bmp == null || needRetry) {
            System.gc();
            System.gc(); //释放内存后重试
            try {
                bmp = Bitmap.createBitmap(width, height, config);
                needRetry = false;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (bmp == null || needRetry) {
            System.gc();
            System.gc(); //释放内存后再次重试
            try {
                bmp = Bitmap.createBitmap(width, height, config);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return bmp;
    }

    public static Bitmap transformBitmap(Bitmap bitmap, Matrix matrix) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect srcRect = new Rect(0, 0, width + 0, height + 0);
        RectF dstRect = new RectF(0.0f, 0.0f, (float) width, (float) height);
        Bitmap.Config config = bitmap.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        Bitmap b2;
        if (matrix != null && !matrix.isIdentity()) {
            RectF deviceRect = new RectF();
            // The bounding box of the transformed source rectangle sets the output size;
            // translating the canvas by its negative left and top moves that box to the origin so
            // no pixels land at negative coordinates.
            matrix.mapRect(deviceRect, dstRect);
            int neww = Math.round(deviceRect.width());
            int newh = Math.round(deviceRect.height());

            // When this allocation fails, the untransformed input is returned instead of null.
            b2 = createBitmapSafely(neww, newh, config);
            if (b2  == null){
                return bitmap;
            }

            Canvas canvas = new Canvas(b2);
            canvas.translate(-deviceRect.left, -deviceRect.top);
            canvas.concat(matrix);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

            return b2;
        }

        // A null or identity matrix yields a plain same-size copy, allocated without the retry
        // logic.
        b2 = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(b2);
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);

        return b2;
    }
}
