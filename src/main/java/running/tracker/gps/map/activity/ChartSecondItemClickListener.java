/*
 * Forwards a tap on the second chart's list to verticalChart.setItemClick with the tapped
 * position. It mirrors ChartItemClickListener, and view and id are unused.
 */
package running.tracker.gps.map.activity;

import android.view.View;
import android.widget.AdapterView;

class ChartSecondItemClickListener implements AdapterView.OnItemClickListener {
    final ChartActivity activity;

    ChartSecondItemClickListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.verticalChart.setItemClick(position);
    }
}
