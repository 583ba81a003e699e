/*
 * Forwards a long press to handleLongClick on the AppConfigInit owner.
 */
package running.tracker.gps.map.utils;

import android.view.View;

class HostLongClickListener implements View.OnLongClickListener {
    final AppConfigInit owner;

    HostLongClickListener(AppConfigInit appConfigInit) {
        this.owner = appConfigInit;
    }

    @Override
    public boolean onLongClick(View view) {
        this.owner.handleLongClick();
        // Returning true marks the long press as consumed, so Android does not follow it with an
        // ordinary click.
        return true;
    }
}
