/*
 * An alert dialog with a confirm button and an optional cancel button. Subclasses can swap its
 * layout through getLayoutId and adjust it in onViewInflated. Confirm runs the supplied click
 * listener if there is one; otherwise it opens the app settings page or sends a local broadcast,
 * depending on the constructor arguments. Cancel can send its own broadcast, and both buttons
 * dismiss the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

/**
 * 权限弹窗
 */

public class PermissionDialog extends androidx.appcompat.app.AlertDialog implements View.OnClickListener {

    /**
     * Used only when no click listener is given: confirm then opens the app's system settings
     * page.
     */
    boolean openSettingsOnConfirm = false;//打开手机系统設置页面
    private TextView confirmButton;
    /**
     * Sent as a local broadcast on confirm when not empty, but only if neither the listener nor
     * the settings flag applies.
     */
    String confirmIntentAction = "";
    String cancelIntentAction = "";
    /**
     * Set true on any button tap and never reset in this class.
     */
    protected boolean clicked = false;
    private View.OnClickListener clickListener;

    public void setGradientColors(int[] colors) {
        if (confirmButton != null && colors != null) {
            GradientDrawable gradientDrawable = WorkoutUtils.createGradient(colors);
            gradientDrawable.setShape(0);
            // 23dp is converted to pixels for the corner radius; shape 0 is
            // GradientDrawable.RECTANGLE.
            gradientDrawable.setCornerRadius(DensityUtils.dpToPx(getContext(), 23.0f));
            confirmButton.setBackground(gradientDrawable);
        }
    }

    public PermissionDialog(Context context) {
        this(context, false, null);
    }

    public PermissionDialog(Context context, View.OnClickListener onClickListener) {
        this(context, false, null, false, null, onClickListener);
    }

    public PermissionDialog(Context context, boolean z, String str) {
        this(context, z, str, false, null, null);
    }

    public PermissionDialog(Context context, boolean z, String str, boolean z2, String str2, View.OnClickListener onClickListener) {
        super(context);
        this.clicked = false;
        // getLayoutId and onViewInflated are called from inside the constructor, before a
        // subclass's own fields are initialised, so overrides must not rely on those fields.
        View inflate = LayoutInflater.from(context).inflate(getLayoutId(), null);
        onViewInflated(inflate);
        this.confirmButton = (TextView) inflate.findViewById(R.id.tv_confirm_button);
        this.confirmButton.setOnClickListener(this);
        // The cancel button may be absent from the layout. The prompt view is expected, and gets
        // the GPS permission text when z2 is true.
        View findViewById = inflate.findViewById(R.id.tv_cancel_button);
        if (findViewById != null) {
            findViewById.setOnClickListener(this);
        }
        TextView textView = (TextView) inflate.findViewById(R.id.tv_prompt);
        if (z2) {
            textView.setText(R.string.gps_permission);
        }
        setView(inflate);
        // Tapping outside does not dismiss the dialog; only the buttons close it.
        setCanceledOnTouchOutside(false);
        this.openSettingsOnConfirm = z;
        this.confirmIntentAction = str;
        this.cancelIntentAction = str2;
        this.clickListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        this.clicked = true;
        int id = view.getId();
        // Views other than the two buttons do nothing. Confirm tries the listener, then the
        // settings page, then the broadcast.
        if (id != R.id.tv_cancel_button) {
            if (id == R.id.tv_confirm_button) {
                if (this.clickListener != null) {
                    this.clickListener.onClick(view);
                } else if (this.openSettingsOnConfirm) {
                    UiUtils.openAppSettings(view.getContext());
                } else if (!TextUtils.isEmpty(this.confirmIntentAction)) {
                    LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent(this.confirmIntentAction));
                }
                dismiss();
            }
        } else {
            if (!TextUtils.isEmpty(this.cancelIntentAction)) {
                LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent(this.cancelIntentAction));
            }
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // -2 is WRAP_CONTENT for both width and height, and the window background is replaced
            // with the no_color resource.
            window.setLayout(-2, -2);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.no_color));
        }
    }

    protected int getLayoutId() {
        return R.layout.dialog_drive_permission;
    }

    /** Hook for subclasses to set up the inflated layout. */
    protected void onViewInflated(View view) {

    }

}
