/*
 * Click handler for one popup menu row: it reports the row's fixed position to the item listener,
 * then dismisses the popup, so the listener runs while the popup is still showing.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

final class PopupItemClickListener implements View.OnClickListener {
    final PopupMenuHelper.PopupItemListener listener;
    final int position;
    final PopupWindow popupWindow;

    PopupItemClickListener(PopupMenuHelper.PopupItemListener listener, int position, PopupWindow popupWindow) {
        this.listener = listener;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        this.listener.onSelect(this.position);
        this.popupWindow.dismiss();
    }
}
