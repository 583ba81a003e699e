// Stand-in for the five-star rate dialog of com.dalrarix.lib (not served by any registry; its real
// class name is unknown, so the obfuscated one is kept): five stars, a label for the chosen rating,
// Rate and Cancel. A rating of 4 or 5 opens the app's store page; a lower one asks for feedback.
package com.dalrarix.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gses.paobujilu.R;

import unnamed.RateCallback;

public class h {
    private static final int[] LABELS = {R.string.lib_rate_hate_it, R.string.lib_rate_dislike,
            R.string.lib_rate_it_is_ok, R.string.lib_rate_like_it, R.string.lib_rate_love_it};

    private int rating;
    private boolean submitted;

    /**
     * The argument (callers pass null) is not used.
     */
    public h(Object unused) {
    }

    public void a(final Activity activity, final RateCallback callback) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);
        LinearLayout starRow = new LinearLayout(activity);
        starRow.setGravity(Gravity.CENTER);
        final TextView label = new TextView(activity);
        label.setGravity(Gravity.CENTER);
        label.setText(R.string.lib_new_five_stars_choose);
        final TextView[] stars = new TextView[5];
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.lib_new_five_stars_rate_us)
                .setView(layout)
                .setPositiveButton(R.string.lib_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        submitted = true;
                        if (rating >= 4) {
                            openStore(activity);
                            if (callback != null) callback.onPageStop();
                        } else if (callback != null) {
                            callback.onPageStart();
                        }
                    }
                })
                .setNegativeButton(R.string.lib_cancel, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (submitted || callback == null) return;
                if (rating > 0) {
                    callback.onPageResume();
                } else {
                    callback.onPageIdle();
                }
            }
        });
        for (int i = 0; i < stars.length; i++) {
            final int value = i + 1;
            stars[i] = new TextView(activity);
            stars[i].setText("\u2605");
            stars[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            stars[i].setTextColor(Color.LTGRAY);
            stars[i].setPadding(pad / 4, 0, pad / 4, 0);
            stars[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = value;
                    for (int j = 0; j < stars.length; j++) {
                        stars[j].setTextColor(j < value ? 0xFFFFB300 : Color.LTGRAY);
                    }
                    label.setText(LABELS[value - 1]);
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                }
            });
            starRow.addView(stars[i]);
        }
        layout.addView(starRow);
        layout.addView(label);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    private static void openStore(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
