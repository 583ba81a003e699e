// Stand-in for com.crashlytics.android.Crashlytics (the Fabric Crashlytics kit, not served by any
// registry): a kit object handed to KitInitializer; it reports nothing anywhere.
package com.crashlytics.android;

/**
 * Unlike Fabric's Crashlytics, it extends no Kit and has no methods.
 */
public class Crashlytics {
    public Crashlytics() {
    }
}
