package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.cylalor.permissionguide.PermissionGuideManager;
import com.cylalor.permissionguide.activity.PermissionGuideActivity;

/**
 * Takes the user through the permission guides: the primary guide, else the default one. With a
 * dialog, the dialog explains first and the guide opens when it closes without being cancelled.
 */
public class PermissionGuideTask {
    private final Context context;
    private final Dialog dialog;
    private final GuideInfo defaultGuide;
    private final GuideInfo primaryGuide;
    final boolean isAuto;
    /** Set once a guide was opened. */
    public boolean finished;
    private boolean cancelled;

    public PermissionGuideTask(Context context, Dialog dialog, GuideInfo defaultGuide, GuideInfo primaryGuide, boolean isAuto) {
        this.context = context;
        this.dialog = dialog;
        this.defaultGuide = defaultGuide;
        this.primaryGuide = primaryGuide;
        this.isAuto = isAuto;
    }

    public void start() {
        if (dialog == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            openGuide();
            return;
        }
        dialog.setOnCancelListener(d -> cancelled = true);
        dialog.setOnDismissListener(d -> {
            if (!cancelled) openGuide();
        });
        dialog.show();
    }

    private void openGuide() {
        GuideInfo guide = primaryGuide != null ? primaryGuide : defaultGuide;
        if (guide == null || guide.intent == null) return;
        try {
            if (guide.layoutRes == -1) {
                context.startActivity(guide.intent);
            } else {
                PermissionGuideManager.getInstance().currentGuide = guide;
                Intent intent = new Intent(context, PermissionGuideActivity.class);
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
