/*
 * Row click handler for the best-record list. It opens DetailsActivity with the row's text and
 * fixed flags, then selects that record.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class RecordItemClickListener implements View.OnClickListener {
    final BestRecordActivity.BestRecordAdapter adapter;
    final String text;
    final int position;

    RecordItemClickListener(BestRecordActivity.BestRecordAdapter adapter, String text, int position) {
        this.adapter = adapter;
        this.text = text;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DetailsActivity.start(adapter.activity, text, false, false, true, true);
        // positionToIndex turns the adapter position into the index that selectItem expects.
        adapter.activity.selectItem(adapter.positionToIndex.get(position), false);
    }
}
