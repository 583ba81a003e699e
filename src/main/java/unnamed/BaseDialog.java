/*
 * AlertDialog base whose onCreate installs a custom content view before the framework builds the
 * dialog. A view handed to initViews(View) takes priority; otherwise the layout from getLayoutId()
 * is inflated. initListeners runs before super.onCreate and initViews after it, and all hooks do
 * nothing by default.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert dialog built from a layout: the content view comes from getLayoutId() (or is handed in
 * through initViews(View)), buttons and listeners are set in initListeners() before the dialog is
 * built, and initViews() runs once the views exist.
 */
public abstract class BaseDialog extends AlertDialog {
    private View contentView;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 0 means no layout, and onCreate then sets no view of its own.
     */
    protected int getLayoutId() {
        return 0;
    }

    public void initListeners() {
    }

    public void initViews() {
    }

    /**
     * Uses an already inflated view as the dialog's content.
     */
    public void initViews(View rootView) {
        // When called before the dialog is first shown, this view replaces the layout from
        // getLayoutId(), because onCreate inflates only while contentView is still null.
        contentView = rootView;
        setView(rootView);
    }

    public void onViewClick(View view) {
    }

    public void setDialogButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(whichButton, text, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (contentView == null && getLayoutId() != 0) {
            // The layout is inflated with a null parent, so the layout_ attributes on its root
            // element are not applied.
            contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
            setView(contentView);
        }
        // Buttons set through setDialogButton must be in place before super.onCreate builds the
        // dialog's layout, which is why initListeners runs first.
        initListeners();
        super.onCreate(savedInstanceState);
        // initViews runs after super.onCreate, once the content's views exist and findViewById can
        // reach them.
        initViews();
    }
}
