/*
 * Click handler for MineFragment's VIP card.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.activity.IapActivity;

/**
 * The VIP card on the Mine tab opens the purchase screen with the settings source.
 */
class VipStartClickListener implements View.OnClickListener {
    final MineFragment fragment;

    VipStartClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // isAdded guards against taps that arrive after the fragment has left its activity, when
        // getActivity has no host to start from.
        if (fragment.isAdded()) {
            IapActivity.start(fragment.getActivity(), true, 16);
        }
    }
}
