/*
 * Click listener that calls closeActivity on its WaterSetActivity whenever the view it is attached
 * to is clicked.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class WaterSetClickListener implements View.OnClickListener {
    final WaterSetActivity activity;

    WaterSetClickListener(WaterSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
