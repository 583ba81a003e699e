/*
 * Returns the absolute paths of three named subfolders of the app's internal files folder,
 * creating each folder the first time it is asked for. All three public methods go through one
 * private helper and differ only in the folder name.
 */
package running.tracker.gps.map.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders for share images, inside the app's own files folder (which the FileProvider's
 * files-path covers). Callers write into them, so a missing folder is made whatever the flag
 * (callers pass true for save and image, false for share).
 */
public class ShareFileHelper {

    /** Camera captures and screenshots. */
    public static String getSaveDir(Context context, boolean create) {
        return dir(context, "save", create);
    }

    /** The share card images kept per workout (uuid + "_j"). */
    public static String getShareDir(Context context, boolean create) {
        return dir(context, "share", create);
    }

    /** Photos picked for a workout. */
    public static String getImageDir(Context context, boolean create) {
        return dir(context, "image", create);
    }

    private static String dir(Context context, String name, boolean create) {
        // getFilesDir is private to the app, so reading and writing there needs no storage
        // permission.
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
