/*
 * Handles a choice in a split dialog on the run details chart. It maps the chosen item to a
 * display mode and logs the choice. It then applies that mode to the fragment for the current
 * workout and refreshes the split label.
 */
package unnamed;

import android.content.DialogInterface;

import com.gses.paobujilu.R;

import running.tracker.gps.map.activity.DetailsActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.vo.RunSummaryVo;

class SplitClickListener implements DialogInterface.OnClickListener {
        final DetailsChartFragment fragment;

        SplitClickListener(DetailsChartFragment detailsChartFragment) {
            this.fragment = detailsChartFragment;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            // Does nothing unless the fragment is attached, its host is a DetailsActivity and that
            // activity has a workout.
            if (this.fragment.isAdded()) {
                if ((this.fragment.getActivity() instanceof DetailsActivity)) {
                    RunSummaryVo workout = ((DetailsActivity) this.fragment.getActivity()).getWorkout();
                    if (workout != null) {
                        int i;
                        // which 1 maps to mode 0, 2 to 1 and 3 to 2. Index 0 and any other value
                        // also give 2, so they match the third item.
                        switch (which) {
                            case 1:
                                i = 0;
                                break;
                            case 2:
                                i = 1;
                                break;
                            case 3:
                                i = 2;
                                break;
                            default:
                                i = 2;
                                break;
                        }
                        AnalyticsHelper.logFirebaseEvent(this.fragment.getActivity(), "details_page", "select split:" + i);
                        this.fragment.setDisplayMode(workout, i);
                       // Whatever the mode, the label gets the distance unit and "10" followed by
                       // the minutes string.
                       this.fragment.updateUnitLabel(this.fragment.splitTextView,this.fragment.getDistanceUnitLabel(),"10"+this.fragment.getString(R.string.mins));
                    }
                }
            }
        }
    }
