/*
 * Click handler in the permission guide that launches a guide item's intent and logs the outcome
 * under an id formed as category_index_label.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.cylalor.permissionguide.utils.EventLogger;

class SetupClickListener implements View.OnClickListener {
    final SetupOwner parent;
    final Context context;
    final GuideInfo item;
    SetupClickListener(SetupOwner parent, Context context, GuideInfo item) {
        this.parent = parent;
        this.context = context;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        // Any exception from launching, such as no activity matching the intent, is caught and
        // logged as setup-failed plus a second event naming the exception class.
        try {
            context.startActivity(item.intent);
            if (item != null)
                EventLogger.getInstance().logEvent(context, "PGuide", item.category + "_" + item.index + "_" + item.label, "setup-success", null);
        } catch (Exception e) {
            e.printStackTrace();
            EventLogger.getInstance().logEvent(context, "PGuide", item.category + "_" + item.index + "_" + item.label, "setup-failed", null);
            EventLogger.getInstance().logEvent(context, "PGuide", item.category + "_" + item.index + "_" + item.label, "exception-" + e.getClass().getName(), null);
        }
    };
}
