/*
 * Handles the result of a consent-info update: on success it logs the status name together with
 * the result of ConsentInformation's c(), then saves 0 through AppConfigUtil when c() is true and
 * 1 otherwise.
 */
package com.obrobex.baseadlib;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import unnamed.AdLogger;
import unnamed.AppConfigUtil;

final class ConsentUpdateListener implements ConsentInfoUpdateListener {

    final Context context;

    ConsentUpdateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        AdLogger.getInstance().log(context, "Consent:" + consentStatus.name() + "#" + ConsentInformation.getInstance(context).c());
        if (ConsentInformation.getInstance(context).c()) {
            AppConfigUtil.saveConsentResult(context, 0);
        } else {
            AppConfigUtil.saveConsentResult(context, 1);
        }

    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        // Failure only logs the error description; no consent result is saved on this path.
        AdLogger.getInstance().log(context, "Consent:" + errorDescription);
    }
}
