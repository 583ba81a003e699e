/*
 * The scroll listener for SimilarPathActivity's list. Both callbacks only call through to
 * RecyclerView.OnScrollListener, so scrolling triggers nothing beyond the base behaviour; the
 * activity reference is held but not read.
 */
package running.tracker.gps.map.activity;

import androidx.recyclerview.widget.RecyclerView;

class SimilarPathScrollListener extends RecyclerView.OnScrollListener {

    final SimilarPathActivity activity;

    SimilarPathScrollListener(SimilarPathActivity similarpathactivity)
    {
        super();
        activity = similarpathactivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerview, int i)
    {
        super.onScrollStateChanged(recyclerview, i);
    }

    @Override
    public void onScrolled(RecyclerView recyclerview, int i, int j)
    {
        super.onScrolled(recyclerview, i, j);
    }
}
