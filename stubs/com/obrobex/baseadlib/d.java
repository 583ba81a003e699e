// Stand-in for com.obrobex.baseadlib.d (obfuscated class of the maker's ad library, served by no
// registry): the consent-restriction check and the ad privacy-policy page.
package com.obrobex.baseadlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentInformation;

public class d {

    /**
     * True when ad tracking is restricted because the user is in the EEA or the location is
     * unknown, as the consent information reports it.
     */
    public static boolean a(Context context) {
        return ConsentInformation.getInstance(context).c();
    }

    /**
     * Shows the ad privacy-policy page: here a plain dialog with the title and the contact email,
     * since no ad network's policy page is linked in.
     */
    public static void a(Context context, String title, int color, String email) {
        if (!(context instanceof Activity)) {
            Log.d("BaseAdLib", "privacy policy: " + title + " " + email);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(email)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
