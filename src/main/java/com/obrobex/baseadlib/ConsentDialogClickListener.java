/*
 * A click on the dialog's view stores PERSONALIZED consent status for the given context and then
 * dismisses the supplied AlertDialog, so clicking and cancelling (see ConsentCancelListener)
 * record the same status.
 */
package com.obrobex.baseadlib;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.ads.consent.ConsentStatus;

import unnamed.AppConfigUtil;

final class ConsentDialogClickListener implements View.OnClickListener {

    final Context context;
    final AlertDialog dialog;

    ConsentDialogClickListener(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppConfigUtil.setConsentStatus(context, ConsentStatus.PERSONALIZED);
        dialog.dismiss();
    }
}
