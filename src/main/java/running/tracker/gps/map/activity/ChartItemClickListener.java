/*
 * Forwards a tap on the first chart's list to horizontalChart.setItemClick with the tapped
 * position. The view and id arguments are unused.
 */
package running.tracker.gps.map.activity;

import android.view.View;
import android.widget.AdapterView;

class ChartItemClickListener implements AdapterView.OnItemClickListener {
    final ChartActivity activity;

    ChartItemClickListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.horizontalChart.setItemClick(position);
    }
}
