package running.tracker.gps.map.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the "data loaded" message for the water chart.
 */
class ChartWaterHandler extends Handler {
    final ChartWaterActivity activity;

    ChartWaterHandler(ChartWaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages other than 1 are ignored.
        if (msg.what == 1) {
            activity.refreshData();
            // loading is cleared before the dialog is dismissed.
            activity.loading = false;
            // dismiss can throw if the activity window is already gone; the catch stops that from
            // crashing the handler.
            try {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
