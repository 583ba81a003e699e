package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.maps.views.LocationTrackerReportLineView;

class ReportLineRecycleListener implements RecyclerView.RecyclerListener {

    final ReportFragment owner;

    ReportLineRecycleListener(ReportFragment fragment) {
        owner = fragment;
    }

    /**
     * Holders must be ReportViewHolder or the cast throws ClassCastException. Null holders
     * or views are skipped; otherwise the map view refreshes its overlays.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewholder) {
        ReportFragment.ReportAdapter.ReportViewHolder viewholder1 = (ReportFragment.ReportAdapter.ReportViewHolder) viewholder;
        if (viewholder1 != null) {
            LocationTrackerReportLineView locationView = viewholder1.locationView;
            if (locationView != null)
                locationView.refreshOverlays();
        }
    }
}
