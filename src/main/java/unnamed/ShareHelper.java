/*
 * Builds plain-text share intents. The generic path wraps a send intent in the chooser, email uses
 * a mailto SENDTO intent, and app sharing pins the send intent to one package. The email and app
 * paths go through start, which turns an ActivityNotFoundException into the chooser. Every path
 * therefore ends in either a direct launch or the chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a text message the three ways ShareListAdapter offers: through the system chooser, by
 * email, or straight to one app's package.
 */
class ShareHelper {

    static void shareGeneric(Activity activity, String message) {
        // Passing null leaves the chooser without a title.
        activity.startActivity(Intent.createChooser(textIntent(message), null));
    }

    static void shareByEmail(Activity activity, String message) {
        // A mailto URI with no address limits the handlers to email apps and leaves the recipient
        // for the user to enter.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        start(activity, intent, message);
    }

    static void shareToApp(Activity activity, String packageName, String message) {
        Intent intent = textIntent(message);
        // With the package pinned, the launch throws ActivityNotFoundException when that app is
        // absent; start then falls back to the chooser.
        intent.setPackage(packageName);
        start(activity, intent, message);
    }

    private static Intent textIntent(String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        return intent;
    }

    /** When no app takes the intent (e.g. the target app is not installed), the chooser is offered. */
    private static void start(Activity activity, Intent intent, String message) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            shareGeneric(activity, message);
        }
    }
}
