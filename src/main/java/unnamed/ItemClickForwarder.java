/*
 * Passes each tapped list position to both pace charts of the given DetailsChartFragment, vertical
 * first, so their selections stay in step.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final DetailsChartFragment fragment;

    ItemClickForwarder(DetailsChartFragment detailschartfragment) {
        fragment = detailschartfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long no) {
        fragment.verticalPaceChart.setItemClick(position);
        fragment.horizontalPaceChart.setItemClick(position);
    }
}
