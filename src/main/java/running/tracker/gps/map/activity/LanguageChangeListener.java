package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.vo.ListItemVo;

import unnamed.SettingAdapter;

/**
 * Saves the language picked in the settings list and recreates the screen so it shows in that
 * language. Picking the language already saved changes nothing.
 */
class LanguageChangeListener implements DialogUtils.OnOptionSelectedListener {
    final AppSettingActivity activity;
    final ListItemVo item;
    final SettingAdapter adapter;
    final int position;

    LanguageChangeListener(AppSettingActivity activity, ListItemVo item, SettingAdapter adapter, int position) {
        this.activity = activity;
        this.item = item;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSelected(int index) {
        // A row that is not visible shows the detected language, not a saved one.
        if (item.isVisible() && index == item.getEntryIndex()) {
            return;
        }
        LanguageUtils.saveLanguageIndex(activity, index);
        item.setEntryIndex(index);
        item.setVisible(true);
        adapter.notifyItemChanged(position);
        activity.recreate();
    }
}
