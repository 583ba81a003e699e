// Stand-in for com.obrobex.baseadlib.BaseAdLib (the maker's ad library, served by no registry).
// No ad network is linked into this build: init only keeps the settings, and no consent form is
// ever shown.
package com.obrobex.baseadlib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obrobex.baseadlib.config.AdInitConfig;

public class BaseAdLib {
    private static final String TAG = "BaseAdLib";
    private static AdInitConfig config;

    public static void init(Activity activity, AdInitConfig adInitConfig) {
        config = adInitConfig;
        Log.d(TAG, "init without ad networks, publisher " + (adInitConfig == null ? null : adInitConfig.publisherId));
    }

    /**
     * Returns whether a consent form was shown. With no ad SDK there is no form, so it is false.
     */
    public static boolean showAdConsent(Context context, String privacyTitle) {
        Log.d(TAG, "no consent form to show: " + privacyTitle);
        return false;
    }
}
