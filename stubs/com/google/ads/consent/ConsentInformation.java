// Stand-in for com.google.ads.consent.ConsentInformation (Google's ads consent SDK, which no
// registry here serves). This build never asks Google's consent server, so the location flag keeps
// the SDK's default, false.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    private boolean requestLocationInEeaOrUnknown;

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    /** isRequestLocationInEeaOrUnknown. */
    public boolean c() {
        return requestLocationInEeaOrUnknown;
    }
}
