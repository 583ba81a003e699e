/*
 * Builds an AlertDialog around an inflated three-button layout and routes each tap to one Listener
 * method by view id. The fragment never closes itself on a tap while a listener is set; closing is
 * left to the listener. With no listener, any tap just closes the dialog. A back press or outside
 * tap reaches onCancel, which also calls the listener's onCancel, so cancel can arrive by two
 * paths.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.gses.paobujilu.R;

/**
 * Asked when the user stops a free run: finish it (and see the result), discard it, or go on.
 */
public class ExitDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface Listener {
        void onFinish();

        void onDiscard();

        void onCancel();
    }

    /**
     * A plain field that is not restored when the fragment is re-created, so it is null until
     * setListener runs again and taps then only dismiss.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit_workout, null);
        view.findViewById(R.id.tv_finish).setOnClickListener(this);
        view.findViewById(R.id.tv_discard).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_finish) {
            listener.onFinish();
        } else if (id == R.id.tv_discard) {
            listener.onDiscard();
        } else {
            listener.onCancel();
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
