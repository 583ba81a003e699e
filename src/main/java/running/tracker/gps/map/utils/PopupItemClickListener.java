/*
 * Item click handler for a ListPopupWindow that holds its context and popup only through weak
 * references, so a pending listener does not keep either of them alive.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import java.lang.ref.WeakReference;

final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final WeakReference contextRef;
    final DialogUtils.OnOptionSelectedListener callback;
    final WeakReference popupRef;

    PopupItemClickListener(WeakReference contextRef, DialogUtils.OnOptionSelectedListener callback, WeakReference popupRef) {
        this.contextRef = contextRef;
        this.callback = callback;
        this.popupRef = popupRef;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The callback gets the clicked position only while the context is still reachable; the
        // popup is dismissed whenever it still exists, whether or not the callback ran.
        Context context = (Context) this.contextRef.get();
        if (context != null) {
            DialogUtils.OnOptionSelectedListener listener = this.callback;
            listener.onSelected(position);
        }
        ListPopupWindow popup = (ListPopupWindow) this.popupRef.get();
        if (popup != null) {
            popup.dismiss();
        }
    }
}
