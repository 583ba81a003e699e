/*
 * The task is built with an optional dialog and two optional guides, then run by start. With no
 * dialog, or when the context is a finishing activity, start opens one guide directly. With a
 * dialog, it shows the dialog, and for an AutoStartDialog each row opens its own guide. Every
 * guide is opened through openGuide, which sets finished only when the launch did not throw.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cylalor.permissionguide.PermissionGuideManager;
import com.cylalor.permissionguide.activity.PermissionGuideActivity;

/**
 * Takes the user through the permission guides: the primary (protect app) guide, else the default
 * (auto start) one. With a dialog, the dialog explains first and each of its rows opens its guide;
 * closing the dialog opens none.
 */
public class PermissionGuideTask {
    private final Context context;
    private final Dialog dialog;
    private final GuideInfo defaultGuide;
    private final GuideInfo primaryGuide;
    final boolean isAuto;
    /** Set once a guide was opened. */
    public boolean finished;

    public PermissionGuideTask(Context context, Dialog dialog, GuideInfo defaultGuide, GuideInfo primaryGuide, boolean isAuto) {
        this.context = context;
        this.dialog = dialog;
        this.defaultGuide = defaultGuide;
        this.primaryGuide = primaryGuide;
        this.isAuto = isAuto;
    }

    public void start() {
        // A finishing activity cannot show the dialog, so the direct path is taken instead,
        // preferring the primary guide.
        if (dialog == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            openGuide(primaryGuide != null ? primaryGuide : defaultGuide);
            return;
        }
        // A dialog of any other type is shown as it is, with no guide rows bound.
        if (dialog instanceof AutoStartDialog) {
            AutoStartDialog guideDialog = (AutoStartDialog) dialog;
            bindRow(guideDialog, guideDialog.protectRow, primaryGuide);
            bindRow(guideDialog, guideDialog.autoStartRow, defaultGuide);
        }
        dialog.show();
    }

    /** A row shows only for a guide that exists, and its click opens that guide. */
    private void bindRow(AutoStartDialog guideDialog, View row, GuideInfo guide) {
        row.setVisibility(guide != null ? View.VISIBLE : View.GONE);
        // The dialog's own onViewClick runs before the guide opens. A row whose guide is null is
        // hidden, and openGuide ignores a null guide anyway.
        row.setOnClickListener(v -> {
            guideDialog.onViewClick(v);
            openGuide(guide);
        });
    }

    private void openGuide(GuideInfo guide) {
        // Nothing is launched and finished stays false.
        if (guide == null || guide.intent == null) return;
        try {
            // When layoutRes is -1, the guide's intent is launched directly. Any other value
            // stores the guide in the manager's currentGuide before PermissionGuideActivity
            // starts.
            if (guide.layoutRes == -1) {
                context.startActivity(guide.intent);
            } else {
                PermissionGuideManager.getInstance().currentGuide = guide;
                Intent intent = new Intent(context, PermissionGuideActivity.class);
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
