/*
 * One thread per load. run reads the fragment's displayMode and unitType, computes splits with a
 * calculator built with 10, and posts the result to the UI thread. There paceList is replaced and
 * the three charts refresh at index 0. Nothing is posted if the activity is gone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.vo.DistanceSplitCalculator;
import running.tracker.gps.map.vo.RunSummaryVo;
import running.tracker.gps.map.vo.SplitSegment;
import running.tracker.gps.map.vo.TimeSplitCalculator;

/**
 * Works out the details page's splits off the UI thread: mode 0 one per km or mile (the unit
 * setting), mode 1 one per ten minutes, mode 2 (default) one per km. The charts are then filled on
 * the UI thread, with the first split selected.
 */
class DetailsChartLoader extends Thread {
    final DetailsChartFragment fragment;
    final RunSummaryVo workout;

    DetailsChartLoader(DetailsChartFragment detailsChartFragment, RunSummaryVo workoutData) {
        fragment = detailsChartFragment;
        workout = workoutData;
    }

    @Override
    public void run() {
        super.run();
        int mode = fragment.displayMode;
        List<SplitSegment> splits;
        if (mode == 1) {
            // Plan workouts split their total duration; free runs split only the moving time.
            long time = workout.isPlan ? workout.duration : workout.movingTime;
            splits = new TimeSplitCalculator(10).computeSplitsByTime(fragment.unitType, time, workout.timeSamples);
        } else {
            // Mode 2, or any value other than 0 and 1, passes type 0, the km split; mode 0 passes
            // the user's unit type.
            int type = mode == 0 ? fragment.unitType : 0;
            splits = new DistanceSplitCalculator(10).computeSplitsFromLists(type, workout.distance, workout.kmSamples, workout.mileSamples);
        }
        // A null result becomes an empty list, so the charts are never given null.
        final List<SplitSegment> result = splits == null ? new ArrayList<SplitSegment>() : splits;
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached while the splits were being computed.
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.paceList = result;
                fragment.refreshHorizontalChart(0);
                fragment.refreshVerticalPaceChart(0);
                fragment.refreshElevChart(0);
            }
        });
    }
}
