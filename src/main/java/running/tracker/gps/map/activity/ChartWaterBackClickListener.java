/*
 * Click handler that closes the water chart screen by calling the activity's finishWithAnimation
 * method instead of a plain finish call.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class ChartWaterBackClickListener implements View.OnClickListener {
    final ChartWaterActivity activity;

    ChartWaterBackClickListener(ChartWaterActivity chartWaterActivity) {
        this.activity = chartWaterActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithAnimation();
    }
}
