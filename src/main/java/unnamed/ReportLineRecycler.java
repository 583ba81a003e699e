/*
 * When a route row is recycled, calls refreshOverlays on its line view; null holders and holders
 * without a line view are skipped.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import running.tracker.gps.map.maps.views.LocationTrackerReportLineView;

class ReportLineRecycler implements RecyclerView.RecyclerListener {
    final MyRouteFragment owner;

    ReportLineRecycler(MyRouteFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The cast assumes every recycled holder is a RouteViewHolder; any other holder type
        // throws ClassCastException.
        MyRouteFragment.RouteAdapter.RouteViewHolder vh = (MyRouteFragment.RouteAdapter.RouteViewHolder) holder;
        if (vh != null) {
            LocationTrackerReportLineView mapView = vh.lineView;
            if (mapView != null) {
                mapView.refreshOverlays();
            }
        }
    }
}
