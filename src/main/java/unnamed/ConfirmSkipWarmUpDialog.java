/*
 * A dialog fragment with confirm and continue buttons that reports taps and dismissal to a single
 * Listener set from outside. onCreateView inflates the layout and wires both buttons to onClick,
 * which maps the button id to onConfirm or onContinue; onDismiss always calls onDismissed. show
 * and dismiss are overridden so that a repeated show, a dismiss with no visible dialog, or a
 * framework exception during either is printed instead of thrown.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gses.paobujilu.R;

public class ConfirmSkipWarmUpDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public Listener listener;
    private int dialogWidth;
    private int dialogHeight;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Routes every dismiss through the state-loss variant, so dismissing after the host saved its
     * state does not throw.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * Dismisses only while a dialog exists and is showing; any exception is printed and swallowed.
     */
    @Override
    public void dismissAllowingStateLoss(){try {
        if (null != getDialog()) {
            if (getDialog().isShowing()) {
                super.dismissAllowingStateLoss();
            }
        }
    }catch (Exception er){
        er.printStackTrace();
    }}

    private void setupViews(View rootView) {
    }


    public void refreshState() {
        if (!isAdded()) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps once the fragment is detached, so no listener call runs against a fragment
        // without a host.
        if (!isAdded()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_confirm_button:
                if (null != listener) {
                    listener.onConfirm(this);
                }
                break;
            case R.id.tv_continue_button:
                if (null != listener) {
                    listener.onContinue(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        dialogWidth = screenWidth * 7 / 8;
        dialogHeight = screenHeight * 50 / 100;
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm_skip_warm_up, container);
        TextView confirmTextView = (TextView) rootView.findViewById(R.id.tv_confirm_button);
        TextView continueTextView = (TextView) rootView.findViewById(R.id.tv_continue_button);
        // Both buttons share this fragment as click listener; onClick tells them apart by view id.
        confirmTextView.setOnClickListener(this);
        continueTextView.setOnClickListener(this);
        setupViews(rootView);
        refreshState();
        getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener hears onDismissed before the superclass finishes its own dismissal
        // handling.
        if (null != listener) {
            listener.onDismissed(this);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        // A null manager makes show a silent no-op.
        if (null == manager) {
            return;
        }
        // Before the first show getDialog() is null, so the call goes straight to the superclass.
        if (null == getDialog()) {
            try {
                super.show(manager, tag);
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
        // Skips a second show while getDialog() reports showing.
        if (!getDialog().isShowing()) {
            try {
                super.show(manager, tag);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public interface Listener {

        void onDismissed(ConfirmSkipWarmUpDialog dialog);

        void onContinue(ConfirmSkipWarmUpDialog dialog);

        void onConfirm(ConfirmSkipWarmUpDialog dialog);
    }
}
