/*
 * Cancelling the consent dialog stores PERSONALIZED consent status through AppConfigUtil for the
 * stored context and then dismisses the dialog, the same status the click listener in this package
 * records.
 */
package com.obrobex.baseadlib;

import android.content.Context;
import android.content.DialogInterface;

import com.google.ads.consent.ConsentStatus;

import unnamed.AppConfigUtil;

final class ConsentCancelListener implements DialogInterface.OnCancelListener {

    final Context context;

    ConsentCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AppConfigUtil.setConsentStatus(context, ConsentStatus.PERSONALIZED);
        dialogInterface.dismiss();
    }
}
