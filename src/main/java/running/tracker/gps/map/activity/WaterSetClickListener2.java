/*
 * Click handler on the water chart screen that opens WaterSetActivity with the argument 0.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class WaterSetClickListener2 implements View.OnClickListener {
    final ChartWaterActivity activity;

    WaterSetClickListener2(ChartWaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WaterSetActivity.start(activity, 0);
    }
}
