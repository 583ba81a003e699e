/*
 * Forwards a click on any dialog button to the owner's handleDialogClick, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener3 implements DialogInterface.OnClickListener {
    final DialogOwner owner;
    DialogDismissListener3(DialogOwner owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handleDialogClick();
    }
}
