/*
 * Gives alert dialogs the v7_alert_dialog_theme style, whether they are made through Builder or
 * through the protected constructor.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.gses.paobujilu.R;

public class ThemedAlertDialog extends AlertDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context, R.style.v7_alert_dialog_theme);
        }
    }


    protected ThemedAlertDialog(Context context) {
        super(context, R.style.v7_alert_dialog_theme);
    }
}
