/*
 * Click handler for one row of the similar-routes list. It opens DetailsActivity for the row's
 * path id with fixed flags. It then calls SimilarPathActivity.access$4300 with the list index
 * mapped from this row's position through positionToIndex, and false.
 */
package running.tracker.gps.map.activity;

import android.view.View;

class SimilarPathItemClickListener implements View.OnClickListener {
    final int position;
    final String pathId;
    final SimilarPathActivity.SimilarItemAdapter owner;

    SimilarPathItemClickListener(SimilarPathActivity.SimilarItemAdapter similarItemAdapter, String str, int i) {
        owner = similarItemAdapter;
        pathId = str;
        position = i;
    }

    public void onClick(View view) {
        DetailsActivity.start(owner.activity, pathId, false, false, true, true);
        SimilarPathActivity.access$4300(owner.activity, (Integer) owner.positionToIndex.get(position), false);
    }
}
