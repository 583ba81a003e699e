/*
 * Handles ticks in a debug multi-choice dialog. Each toggle updates the shared checked-state array
 * and rebuilds a bracketed string of the checked item names. The string goes into one static
 * AdConfigUtils field, chosen by configKey, and then the activity reloads its configs and persists
 * them.
 */
package running.tracker.gps.map.activity;

import android.content.DialogInterface;

import unnamed.AdConfigUtils;

class DebugAdConfigListener implements DialogInterface.OnMultiChoiceClickListener {

    final DebugAdActivity activity;
    /**
     * Kept by reference, so each click adds to the states left by earlier clicks.
     */
    final boolean[] checkedStates;
    final String[] items;
    final String configKey;

    DebugAdConfigListener(DebugAdActivity activity, boolean[] checkedStates, String[] items, String configKey) {
        this.activity = activity;
        this.checkedStates = checkedStates;
        this.items = items;
        this.configKey = configKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checkedStates[which] = isChecked;
        String selected = DebugAdActivity.joinCheckedNamesBracketed(checkedStates, items);
        // A configKey matching none of the four labels stores nothing, but the page still reloads
        // and saves.
        if (configKey.equals("CardAds Config")) {
            AdConfigUtils.bannerAdKey = selected;
        } else if (configKey.equals("BannerAds Config")) {
            AdConfigUtils.nativeAdKey = selected;
        } else if (configKey.equals("FullAds Config")) {
            AdConfigUtils.bannerAdCode = selected;
        } else if (configKey.equals("RewardAds Config")) {
            AdConfigUtils.interstitialAdCode = selected;
        }
        activity.loadConfigs();
        DebugAdActivity.saveDebugConfig(activity);
    }
}
