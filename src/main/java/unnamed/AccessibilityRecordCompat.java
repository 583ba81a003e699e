/*
 * Static helpers that forward to AccessibilityRecord setters only on API levels that have them:
 * setSource from 16, the two max scroll setters from 15. On older releases each call does nothing.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {
    public static void setSource(AccessibilityRecord record, View view, int virtualDescendantId) {
        if (Build.VERSION.SDK_INT >= 16) {
            record.setSource(view, virtualDescendantId);
        }
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        if (Build.VERSION.SDK_INT >= 15) {
            record.setMaxScrollY(maxScrollY);
        }
    }

    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        if (Build.VERSION.SDK_INT >= 15) {
            record.setMaxScrollX(maxScrollX);
        }
    }
}
