/*
 * Callback that receives the clicked View; it has a single method, so a lambda can implement it.
 */
package unnamed;

import android.view.View;

public interface ViewClickCallback {
    void onClick(View v);
}
