/*
 * Reacts to a unit choice in the profile's option list. When the picked position differs from the
 * item's current index, it logs the choice, stores it on the list item, saves it as the unit type
 * and refreshes the profile list.
 */
package running.tracker.gps.map.activity;

import android.content.Context;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.ListItemVo;

class MyProfileUnitListener implements DialogUtils.OnOptionSelectedListener {

    final MyProfileActivity profileActivity;
    final ListItemVo profile;
    final Context context;

    MyProfileUnitListener(MyProfileActivity activity, ListItemVo profileItem, Context context) {
        this.profileActivity = activity;
        this.profile = profileItem;
        this.context = context;
    }

    @Override
    public void onSelected(int position) {
        // Picking the option already selected, e.g. 0 when the index is 0, does nothing, not even
        // logging.
        if (position != profile.getEntryIndex()) {
            AnalyticsHelper.logFirebaseEvent(profileActivity, "setting_page", "unit:" + position);
            profile.setEntryIndex(position);
            WorkoutUtils.saveUnitType(context, position, true);
            profileActivity.refreshItems();
        }
    }
}
