/*
 * Handles message code 1 for ChartWaterActivity by redrawing the chart, clearing isLoading and
 * closing the loading dialog if it is showing. Other codes are ignored.
 */
package running.tracker.gps.map.activity;

import android.os.Handler;
import android.os.Message;

class ChartWaterHandler extends Handler {
    final ChartWaterActivity activity;

    ChartWaterHandler(ChartWaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.refreshChart();
            activity.isLoading = false;
            // isLoading is already false here, so a failed dismiss is only printed and does not
            // undo the refresh.
            try {
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
