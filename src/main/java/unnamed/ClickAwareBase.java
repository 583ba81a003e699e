/*
 * Abstract fragment base that is also a View click listener; the static enabled flag is shared by
 * every instance.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.base.BaseFragment2;

public abstract class ClickAwareBase extends BaseFragment2 implements View.OnClickListener {
    public static boolean enabled;
}
