/*
 * Asks PackageManager for an app's package info, treating success as installed and
 * NameNotFoundException as not installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether an app is installed, by its package name.
 */
public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        // A null context or a null or empty name returns false without querying.
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            // From Android 11 on, a package hidden from this app by package visibility also throws
            // NameNotFoundException and so reads as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
