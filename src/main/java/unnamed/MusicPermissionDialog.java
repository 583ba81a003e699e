/*
 * Shows a prompt that names the app, with two buttons: confirm opens notification settings through
 * MediaPlayerUtils, and either button then dismisses the dialog. The view is built once in the
 * constructor, while onStart resizes the window to its content each time the dialog starts.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.MediaPlayerUtils;

public class MusicPermissionDialog extends AlertDialog implements View.OnClickListener {

    public MusicPermissionDialog(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_music_permission, null);
        view.findViewById(R.id.tv_confirm_button).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel_button).setOnClickListener(this);
        TextView promptView = (TextView) view.findViewById(R.id.tv_prompt);
        // The prompt string is formatted with the app name as its argument.
        promptView.setText(context.getString(R.string.music_permission_description, context.getString(R.string.app_name)));
        setView(view);
        // Outside touches do not close it, so only the buttons or the back key dismiss it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Any click other than confirm, such as cancel, falls through to a plain dismiss.
        int id = v.getId();
        if (id == R.id.tv_confirm_button) {
            MediaPlayerUtils.openNotificationSettings(v.getContext());
        }
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Wrap-content layout keeps the window only as large as the inflated view.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
                    R.color.no_color));
        }
    }

}
