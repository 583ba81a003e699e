// Stand-in for Fabric.with (io.fabric.sdk.android, not served by any registry), which the app calls
// as unnamed.KitInitializer.init: it only records the kits it was given, since no crash-report
// service is linked into this build.
package unnamed;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class KitInitializer {
    private static boolean initialized;

    public static synchronized void init(Context context, Crashlytics... kits) {
        if (initialized) {
            return;
        }
        initialized = true;
        Log.d("Fabric", "initialized with " + kits.length + " kit(s), no reporting in this build");
    }
}
