/*
 * Click handler for TrainingPlanFragment's unlock entry.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.activity.IapActivity;

/**
 * The unlock entry on the plan tab opens the purchase screen with the plan source.
 */
class UnlockClickListener implements View.OnClickListener {
    final TrainingPlanFragment fragment;

    UnlockClickListener(TrainingPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // isAdded guards against taps that arrive after the fragment has left its activity, when
        // getActivity has no host to start from.
        if (fragment.isAdded()) {
            IapActivity.start(fragment.getActivity(), true, 4);
        }
    }
}
