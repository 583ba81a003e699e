/*
 * Marker subtype of Menu that adds no methods of its own.
 */
package unnamed;

import android.view.Menu;

public interface MenuWrapper extends Menu {
}
