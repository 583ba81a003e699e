/*
 * For each item in the activity's similar group, builds a route path sized to the screen width and
 * chart height within the item's path bounds, and stores it in pathInfoMap under the item's uuid.
 * Once every path is built, it hands setupViews and setupChart to the UI thread through
 * SimilarPathUiUpdater.
 */
package running.tracker.gps.map.activity;

import java.util.Iterator;

import running.tracker.gps.map.utils.RoutePathUtils;
import running.tracker.gps.map.vo.SimilarGroupVo;

class SimilarPathLoader implements Runnable
{

    final SimilarPathActivity activity;

    SimilarPathLoader(SimilarPathActivity similarpathactivity)
    {
        activity = similarpathactivity;
    }

    @Override
    public void run()
    {
        SimilarGroupVo.SimilarItemVo similaritemvo;
        // The put sits in the for-update clause, so it runs after each next() assignment in the
        // body. An item with a duplicate uuid overwrites the earlier path.
        for (Iterator iterator = activity.similarGroup.similarItems.iterator(); iterator.hasNext(); activity.pathInfoMap.put(similaritemvo.uuid, RoutePathUtils.buildPathDefault(similaritemvo.route.getPoints(), activity.screenWidth, activity.chartHeight, similaritemvo.pathBounds)))
        {
            similaritemvo = (SimilarGroupVo.SimilarItemVo)iterator.next();
        }

        // The UI update is queued only after the loop has filled the map for every item.
        activity.runOnUiThread(new SimilarPathUiUpdater(this));
    }
}
