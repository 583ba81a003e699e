/*
 * Click handler on MineFragment that opens the app settings screen.
 */
package unnamed;

import android.view.View;

import running.tracker.gps.map.activity.AppSettingActivity;

class SettingsClickListener implements View.OnClickListener {
    final MineFragment fragment;

    SettingsClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Skipping when the fragment is not attached avoids starting the screen with a null
        // activity.
        if (!fragment.isAdded()) {
            return;
        }
        AppSettingActivity.start(fragment.getActivity());
    }
}
