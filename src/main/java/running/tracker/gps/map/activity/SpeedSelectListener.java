package running.tracker.gps.map.activity;

import android.content.Context;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.vo.ListItemVo;

import unnamed.SettingAdapter;

/**
 * Dropdown callback for the speed row. Picking the current entry does nothing; otherwise the
 * choice is logged and only this row is redrawn with the new index.
 */
class SpeedSelectListener implements DialogUtils.OnOptionSelectedListener {
    final MyProfileActivity activity;
    final ListItemVo item;
    final Context context;
    final SettingAdapter adapter;
    final int position;

    SpeedSelectListener(MyProfileActivity activity, ListItemVo item, Context context, SettingAdapter adapter, int position) {
        this.activity = activity;
        this.item = item;
        this.context = context;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSelected(int index) {
        if (index != this.item.getEntryIndex()) {
            AnalyticsHelper.logFirebaseEvent(this.activity, "setting_page", "speed:" + index);
            this.item.setEntryIndex(index);
            this.adapter.notifyItemChanged(this.position);
        }
    }
}
