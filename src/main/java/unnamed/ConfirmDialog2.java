/*
 * Inflates the promotion layout and routes both of its buttons to one ConfirmCallback. That
 * callback also serves as the CancelCallback that ClosableDialog's bindCloseIcon wires to the
 * close icon.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gses.paobujilu.R;

/**
 * Promotion popup offering the yearly subscription. The subscribe button answers onConfirm and
 * the close button answers cancel; closing is left to the callback.
 */
public class ConfirmDialog2 extends ClosableDialog {

    private ConfirmCallback callback;

    public interface ConfirmCallback extends CancelCallback {
        void onConfirm();
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm2, container, false);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, a tap on the button does nothing, not even dismiss the dialog.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        // bindCloseIcon receives the callback held at view creation, while the confirm button
        // reads the field on each click. Call setCallback before the view is created so that both
        // buttons use the same callback.
        bindCloseIcon(view, callback);
        return view;
    }
}
