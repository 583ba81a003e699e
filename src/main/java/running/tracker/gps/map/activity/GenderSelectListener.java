/*
 * Gender picker callback for the profile screen: it saves the new choice, refreshes the activity's
 * login state, and updates and redraws the matching setting row.
 */
package running.tracker.gps.map.activity;

import android.content.Context;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.ListItemVo;

import unnamed.SettingAdapter;

class GenderSelectListener implements DialogUtils.OnOptionSelectedListener
{
    final MyProfileActivity activity;
    final ListItemVo item;
    final Context context;
    final SettingAdapter adapter;
    final int position;

    GenderSelectListener(MyProfileActivity activity, ListItemVo item, Context context, SettingAdapter adapter, int position)
    {
        this.activity = activity;
        this.item = item;
        this.context = context;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSelected(int index)
    {
        // Picking the current choice again does nothing: there is no event, no save and no redraw.
        if (index != this.item.getEntryIndex())
        {
            AnalyticsHelper.logFirebaseEvent(this.activity, "setting_page", "gender:" + index);
            WorkoutUtils.setGender(this.context, index);

            this.activity.refreshLoginState();

            this.item.setEntryIndex(index);
            this.adapter.notifyItemChanged(this.position);
        }
    }
}
