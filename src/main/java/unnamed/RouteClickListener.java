/*
 * Click handler for one route row. It keeps the row's route group and, on a click, launches
 * SimilarPathActivity for that group.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import running.tracker.gps.map.activity.SimilarPathActivity;
import running.tracker.gps.map.vo.SimilarGroupVo;

/**
 * A route row opens the comparison of the runs on that route.
 */
class RouteClickListener implements View.OnClickListener {
    final MyRouteFragment.RouteAdapter adapter;
    final SimilarGroupVo group;

    RouteClickListener(MyRouteFragment.RouteAdapter adapter, SimilarGroupVo group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // When the clicked view's context is not an Activity, such as a wrapped context, the click
        // does nothing, because launch needs an Activity.
        if (v.getContext() instanceof Activity) {
            SimilarPathActivity.launch((Activity) v.getContext(), group);
        }
    }
}
