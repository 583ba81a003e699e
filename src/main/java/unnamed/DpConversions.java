/*
 * Converts a dp value to pixels with the system display density, truncating the fraction.
 */
package unnamed;

import android.content.res.Resources;

public final class DpConversions {
    public static final int toPixels(DpValue receiver) {
        return (int)(receiver.getValue() * Resources.getSystem().getDisplayMetrics().density);
    }
}
