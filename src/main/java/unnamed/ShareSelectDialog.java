/*
 * Bottom dialog offering capture, browse, cancel and an optional delete action. Each click first
 * calls the matching listener method and then dismisses the dialog. Every dismissal, whether from
 * a click or otherwise, calls the listener's dismiss, so a click delivers both its action and
 * dismiss.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gses.paobujilu.R;

public class ShareSelectDialog extends androidx.appcompat.app.AlertDialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    boolean clicked = false;
    ShareSelectListener listener;
    TextView tvBrowser;
    TextView tvCancel;
    TextView tvCapture;
    TextView tvDelete;
    boolean showDelete = false;
    View viewDelete;

    /**
     * Inflates with a null parent and calls setView before the dialog is shown, so the custom
     * layout is used for the dialog content.
     */
    public ShareSelectDialog(Context context, boolean showDelete, ShareSelectListener shareSelectListener) {
        super(context);
        this.showDelete = showDelete;
        this.listener = shareSelectListener;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_share_select, null);
        bindViews(inflate);
        setupClicks();
        setView(inflate);
        setOnDismissListener(this);
    }

    private void bindViews(View view) {
        this.tvCapture = (TextView) view.findViewById(R.id.tv_capture);
        this.tvBrowser = (TextView) view.findViewById(R.id.tv_browser);
        this.tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        this.tvDelete = (TextView) view.findViewById(R.id.tv_delete);
        this.viewDelete = view.findViewById(R.id.view_delete);
    }

    /**
     * The delete row and view_delete are shown and clickable only when showDelete is true;
     * otherwise both are GONE and the delete row gets no click listener.
     */
    private void setupClicks() {
        this.tvCapture.setOnClickListener(this);
        this.tvBrowser.setOnClickListener(this);
        this.tvCancel.setOnClickListener(this);
        if (this.showDelete) {
            this.tvDelete.setVisibility(0);
            this.viewDelete.setVisibility(0);
            this.tvDelete.setOnClickListener(this);
            return;
        }
        this.tvDelete.setVisibility(8);
        this.viewDelete.setVisibility(8);
    }

    /**
     * The dialog is dismissed after every click, even when no listener is set.
     */
    @Override
    public void onClick(View view) {
        Context context = getContext();
        switch (view.getId()) {
            case R.id.tv_browser:
                ShareSelectListener shareSelectListener = this.listener;
                if (shareSelectListener != null) {
                    shareSelectListener.onBrowse(this);
                    break;
                }
                break;
            case R.id.tv_cancel:
                ShareSelectListener shareSelectListener2 = this.listener;
                if (shareSelectListener2 != null) {
                    shareSelectListener2.onCancel();
                    break;
                }
                break;
            case R.id.tv_capture:
                ShareSelectListener shareSelectListener3 = this.listener;
                if (shareSelectListener3 != null) {
                    shareSelectListener3.onCapture(this);
                    break;
                }
                break;
            case R.id.tv_delete:
                ShareSelectListener shareSelectListener4 = this.listener;
                if (shareSelectListener4 != null) {
                    shareSelectListener4.onDelete();
                    break;
                }
                break;
        }
        this.clicked = true;
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ShareSelectListener shareSelectListener = this.listener;
        if (shareSelectListener != null) {
            shareSelectListener.dismiss();
        }
    }

    /**
     * Sizes the window to wrap its content (-2 is WRAP_CONTENT) and anchors it at the bottom
     * centre (81 is Gravity.BOTTOM combined with CENTER_HORIZONTAL).
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(-2, -2);
            window.setGravity(81);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.no_color));
        }
    }

    /**
     * After this call, clicks and dismissals notify nobody, but clicks still close the dialog.
     */
    public void clearListener() {
        this.listener = null;
    }

    public interface ShareSelectListener {
        void onBrowse(ShareSelectDialog shareSelectDialog);

        void onCancel();

        void onCapture(ShareSelectDialog shareSelectDialog);

        void onDelete();

        void dismiss();
    }
}
