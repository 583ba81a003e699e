/*
 * Applies a unit chosen in a settings dialog to one profile row. When the chosen index differs
 * from the row's current entry, it stores the new unit, updates the row and redraws only that
 * adapter position.
 */
package running.tracker.gps.map.activity;

import android.content.Context;

import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.vo.ListItemVo;

import unnamed.SettingAdapter;
import unnamed.UnitPrefs;

class UnitChangeListener implements DialogUtils.OnOptionSelectedListener {
	final MyProfileActivity profileActivity;
	final ListItemVo profile;
	final Context context;
	final SettingAdapter adapter;
	final int position;

	UnitChangeListener(MyProfileActivity myProfileActivity, ListItemVo profile, Context context, SettingAdapter settingAdapter, int position) {
		this.profileActivity = myProfileActivity;
		this.profile = profile;
		this.context = context;
		this.adapter = settingAdapter;
		this.position = position;
	}

	@Override
	public void onSelected(int selectedIndex) {
		// Picking the option that is already selected writes nothing and redraws nothing.
		if (selectedIndex != profile.getEntryIndex()) {
			UnitPrefs.setUnit(context, selectedIndex);
			profile.setEntryIndex(selectedIndex);
			adapter.notifyItemChanged(position);
		}
	}
}
