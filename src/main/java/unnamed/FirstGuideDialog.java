/*
 * Guide dialog built on AutoStartDialog that fills its subtitle with the app name and, each time
 * it starts, composes the shared static actionLabel. The label starts as the click label. It is
 * replaced by the first-show label when the stored guide flag is still unset, and it gains a
 * suffix for each of the protection and auto-start rows that is visible.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.PrefsHelper;

public class FirstGuideDialog extends AutoStartDialog {
    boolean protectionChecked = false;
    boolean autoStartChecked2 = true;
    private boolean fromSettings = false;

    public FirstGuideDialog(Context context, boolean fromSettings) {
        super(context, fromSettings);
        this.fromSettings = fromSettings;
    }

    @Override
    protected int setupContent(Context activity, View contentView, Object info) {
        TextView subTitle = (TextView) contentView.findViewById(R.id.tv_sub_title);
        subTitle.setText(activity.getString(R.string.pg_permission_dialog_sub_title, activity.getString(R.string.app_name)));
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        AutoStartDialog.actionLabel = "点击显示";
        if (!PrefsHelper.getBoolean2(getContext(), "key_guide_first_showed", false)) {
            AutoStartDialog.actionLabel = "首次显示";
            // Because the flag is stored right away, every later start keeps the click label.
            PrefsHelper.putBoolean2(getContext(), "key_guide_first_showed", true);
        }
        if (protectRow.getVisibility() == View.VISIBLE) {
            AutoStartDialog.actionLabel = AutoStartDialog.actionLabel + "保护";
        }
        if (autoStartRow.getVisibility() == View.VISIBLE) {
            AutoStartDialog.actionLabel = AutoStartDialog.actionLabel + "自启";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first_guide;
    }

}
