/*
 * Rebuilds the data behind a similar-routes screen. It reloads the similar groups for the current
 * unit setting and finds the one whose groupIndex matches the group being shown. It then builds a
 * drawable path for every item, keyed by uuid. UI follow-up goes through runOnUiThread:
 * FinishRunnable when the group no longer exists, ShowPathOrFinishTask otherwise.
 */
package running.tracker.gps.map.activity;

import java.util.Iterator;
import java.util.List;

import running.tracker.gps.map.utils.RoutePathUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.SimilarGroupVo;

import unnamed.WorkoutRecordDao;

class SimilarRefreshTask implements Runnable {
	final SimilarPathActivity activity;

	SimilarRefreshTask(SimilarPathActivity similarPathActivity) {
		this.activity = similarPathActivity;
	}

	@Override
	public void run() {
		if (activity.similarGroup == null) {
			return;
		}
		activity.useMiles = WorkoutUtils.getUnitType(activity);
		List<SimilarGroupVo> similarGroups = WorkoutRecordDao.getSimilarGroups(activity, activity.useMiles);
		boolean matched = false;
		Iterator<SimilarGroupVo> iterator = similarGroups.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}
			SimilarGroupVo similarGroupVo = iterator.next();
			if (activity.similarGroup.groupIndex == similarGroupVo.groupIndex) {
				activity.similarGroup = similarGroupVo;
				matched = true;
				break;
			}
		}
		if (!matched) {
			activity.runOnUiThread(new FinishRunnable(this));
			return;
		}
		// Clamps the selection when the group now has fewer items; for example, 3 items with
		// selectedIndex 5 gives 2.
		if (activity.selectedIndex >= activity.similarGroup.similarItems.size()) {
			activity.selectedIndex = activity.similarGroup.similarItems.size() - 1;
		}
		for (SimilarGroupVo.SimilarItemVo similarItemVo : activity.similarGroup.similarItems) {
			// Each path is scaled to the screen width and chart height and replaces any earlier
			// entry for the same uuid.
			activity.pathInfoMap.put(similarItemVo.uuid, RoutePathUtils.buildPathDefault(similarItemVo.route.getPoints(), activity.screenWidth, activity.chartHeight, similarItemVo.pathBounds));
		}
		activity.runOnUiThread(new ShowPathOrFinishTask(this));
	}
}
