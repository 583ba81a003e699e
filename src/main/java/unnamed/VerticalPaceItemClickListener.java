/*
 * Keeps the details page's three split charts in step by replaying one tap position on the other
 * two.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a bar of the details page's vertical pace chart. */
class VerticalPaceItemClickListener implements AdapterView.OnItemClickListener {
    final DetailsChartFragment fragment;

    VerticalPaceItemClickListener(DetailsChartFragment detailsChartFragment) {
        fragment = detailsChartFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The other two charts follow the split tapped in the vertical pace chart.
        fragment.horizontalPaceChart.setItemClick(position);
        // The position is used unchanged, which assumes all three charts list the splits in the
        // same order.
        fragment.verticalElevChart.setItemClick(position);
    }
}
