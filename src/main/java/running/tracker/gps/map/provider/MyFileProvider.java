/*
 * Makes the androidx FileProvider resolve its paths in device-protected storage on API 24 and
 * later, by swapping the context before the base class attaches. getStorageContext is public and
 * static.
 */
package running.tracker.gps.map.provider;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.os.Build.VERSION_CODES;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {


    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // The swap must happen before super.attachInfo so the base class is attached with the
        // storage context.
        context = getStorageContext(context);
        super.attachInfo(context, info);
    }

    public static Context getStorageContext(Context context) {
        // On API 24+ files are served from device protected storage
        if (Build.VERSION.SDK_INT>=VERSION_CODES.N && !context.isDeviceProtectedStorage()) {
            return context.createDeviceProtectedStorageContext();
        } else {
            return context;
        }
    }

}
