/*
 * Toggles the fragment's list between VISIBLE and GONE, turns the arrow to match and stores the
 * new state under is_fastest_time_show.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.utils.PrefsHelper;

/**
 * Folds or unfolds the fastest-time list and remembers the choice.
 */
class FastestArrowClickListener implements View.OnClickListener {
    final FastestTimeFragment fragment;

    FastestArrowClickListener(FastestTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap after the fragment is detached is ignored, since the preference write needs its
        // activity.
        if (!fragment.isAdded()) {
            return;
        }
        // Any state other than VISIBLE, INVISIBLE included, counts as hidden, so the tap shows the
        // list.
        boolean show = fragment.list.getVisibility() != View.VISIBLE;
        fragment.list.setVisibility(show ? View.VISIBLE : View.GONE);
        fragment.animateArrow(show);
        PrefsHelper.putBoolean2(fragment.getActivity(), "is_fastest_time_show", show);
    }
}
