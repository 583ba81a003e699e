package unnamed;

import android.app.Activity;

import running.tracker.gps.map.base.BaseActivity;

public abstract class ActivityBase extends BaseActivity {

    /**
     * Closes this screen when the host it was opened over asks for it.
     */
    public void dismiss(Activity host) {
        finish();
    }
}
