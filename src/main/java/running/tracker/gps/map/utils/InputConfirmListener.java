/*
 * Click handler that copies the EditText's text into owner.inputText, dismisses the owner's dialog
 * and then calls refresh, so refresh already sees the new text.
 */
package running.tracker.gps.map.utils;

import android.view.View;
import android.widget.EditText;

class InputConfirmListener implements View.OnClickListener {
    final AppConfigInit owner;
    final EditText input;

    InputConfirmListener(AppConfigInit appConfigInit, EditText editText) {
        this.owner = appConfigInit;
        this.input = editText;
    }

    @Override
    public void onClick(View view) {
        this.owner.inputText = this.input.getText().toString();

        this.owner.dialog.dismiss();
        this.owner.refresh();
    }
}
