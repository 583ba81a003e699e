/*
 * DialogFragment base that holds a guarded close and the two answer interfaces callers implement.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog asking the user to confirm; its answer goes to a listener.
 */
public class ConfirmDialog extends DialogFragment {

    /**
     * The isAdded guard skips dismissal when the fragment is not attached.
     * dismissAllowingStateLoss also works after the host has saved its state, where a plain
     * dismiss would throw.
     */
    public void close() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Receives the answer as a single flag.
     */
    public interface OnConfirmListener {
        void onConfirm(boolean confirmed);
    }

    public interface Listener {
        void onConfirm();

        void cancel();

        void dismiss();
    }
}
