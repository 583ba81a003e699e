/*
 * DialogFragment base that wires the iv_close view of a subclass's layout to either a cancel
 * callback or close.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.gses.paobujilu.R;

/**
 * The popups' shared close icon (iv_close): it answers the callback's cancel, or closes the dialog
 * when no callback is set.
 */
public abstract class ClosableDialog extends DialogFragment {

    public interface CancelCallback {
        void cancel();
    }

    void bindCloseIcon(View view, final CancelCallback callback) {
        // findViewById returns null when the view has no iv_close, and setting the listener then
        // throws NullPointerException, so bindCloseIcon needs a view that contains that id.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is captured at bind time. When it is set, the dialog stays open
                // unless the callback itself closes it.
                if (callback != null) {
                    callback.cancel();
                } else {
                    close();
                }
            }
        });
    }

    public void close() {
        // The isAdded check makes a second close, or one after removal, do nothing.
        // dismissAllowingStateLoss also works after onSaveInstanceState, where dismiss would throw
        // IllegalStateException.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
