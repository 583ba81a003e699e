/*
 * Callbacks a view reports when pressed, released or long-pressed.
 */
package unnamed;

import android.view.View;

public interface TouchCallbacks {
    void onPressed(View v);
    void onReleased(View v);
    void onLongPressed(View v);
}
