package com.obrobex.baseadlib;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.l;

import com.google.ads.consent.ConsentStatus;

import unnamed.AppConfigUtil;

final class ConsentDialogClickListener implements View.OnClickListener {

    final Context context;
    final l dialog;

    ConsentDialogClickListener(Context context, l dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Any click on the view this is attached to records PERSONALIZED, then closes the dialog.
        AppConfigUtil.setConsentStatus(context, ConsentStatus.PERSONALIZED);
        dialog.dismiss();
    }
}
