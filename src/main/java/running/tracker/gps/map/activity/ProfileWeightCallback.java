package running.tracker.gps.map.activity;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.WeightStore;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.ListItemVo;

import unnamed.InputDialog;
import unnamed.SettingAdapter;

/**
 * OK in the profile's weight dialog: saves the typed weight as today's weight and redraws the
 * weight row. Text that is not a valid weight saves nothing.
 */
class ProfileWeightCallback implements MaterialDialog.SingleButtonCallback {
    final MyProfileActivity activity;
    final Context context;
    final ListItemVo item;
    final SettingAdapter adapter;
    final int position;

    ProfileWeightCallback(MyProfileActivity activity, Context context, ListItemVo item, SettingAdapter adapter, int position) {
        this.activity = activity;
        this.context = context;
        this.item = item;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        float weightKg = ((InputDialog) dialog).getWeightKg();
        if (weightKg <= 0) {
            return;
        }
        AnalyticsHelper.logFirebaseEvent(this.activity, "setting_page", "weight:" + weightKg);
        WeightStore.saveWeightNow(this.context, 0, weightKg);
        this.item.setSummary(WorkoutUtils.getWeightText(this.context));
        this.adapter.notifyItemChanged(this.position);
    }
}
