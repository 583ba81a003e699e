/*
 * Lazy singleton that reports whether an app with a given fixed package id is installed. Both
 * checks read the package manager's installed list and compare exact package names. They return
 * false on an empty or null list, on no match, and on any Exception or Error, which is printed
 * rather than thrown.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class MailAppChecker {
    private static MailAppChecker instance;

    private MailAppChecker() {
    }

    /**
     * Synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized MailAppChecker getInstance() {
        if (instance == null) {
            instance = new MailAppChecker();
        }
        return instance;
    }

    /**
     * True only if some installed package name equals the id below exactly; case and prefixes are
     * not matched.
     */
    public boolean hasGmailInstalled(Context context) {
        try {
            // GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data, so
            // such an app still counts as installed here.
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfos == null || packageInfos.size() <= 0) {
                return false;
            }
            for (PackageInfo info : packageInfos) {
                if (!TextUtils.isEmpty(info.packageName)) {
                    if (info.packageName.equals("com.google.android.gm")) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
        return false;
    }

    /**
     * Same scan as hasGmailInstalled, compared with a different package id.
     */
    public boolean hasEmailInstalled(Context context) {
        try {
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfos == null || packageInfos.size() <= 0) {
                return false;
            }
            for (PackageInfo info : packageInfos) {
                if (!TextUtils.isEmpty(info.packageName)) {
                    if (info.packageName.equals("com.android.email")) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
        return false;
    }
}
