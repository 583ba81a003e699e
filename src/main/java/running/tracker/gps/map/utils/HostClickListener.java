/*
 * Forwards each view click to handleClick on the AppConfigInit owner.
 */
package running.tracker.gps.map.utils;

import android.view.View;

class HostClickListener implements View.OnClickListener {
    final AppConfigInit owner;

    HostClickListener(AppConfigInit appConfigInit) {
        this.owner = appConfigInit;
    }

    @Override
    public void onClick(View view) {
        this.owner.handleClick();
    }
}
