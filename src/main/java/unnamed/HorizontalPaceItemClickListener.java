/*
 * The position is passed on as is, so the three charts must list their splits in the same order;
 * the view and id arguments are not used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a bar of the details page's horizontal pace chart. */
class HorizontalPaceItemClickListener implements AdapterView.OnItemClickListener {
    final DetailsChartFragment fragment;

    HorizontalPaceItemClickListener(DetailsChartFragment detailsChartFragment) {
        fragment = detailsChartFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The other two charts follow the split tapped in the horizontal pace chart.
        fragment.verticalPaceChart.setItemClick(position);
        fragment.verticalElevChart.setItemClick(position);
    }
}
