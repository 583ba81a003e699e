/*
 * Builds one plain-text send intent and launches it either through the chooser or directly to the
 * named package.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares plain text: to the given app when a package is named, otherwise through the system
 * chooser.
 */
public class ShareIntentHelper {

    public static void share(Activity activity, String packageName, String text) {
        // Without an activity nothing can be started, so the call is dropped without notice.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            // A null package name and an empty one both take the chooser path.
            if (TextUtils.isEmpty(packageName)) {
                activity.startActivity(Intent.createChooser(intent, null));
            } else {
                intent.setPackage(packageName);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
