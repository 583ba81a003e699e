package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.ListItemVo;
import running.tracker.gps.map.vo.SettingType;
import unnamed.DebugAdAdapter;
import unnamed.SettingAdapter;

/**
 * Settings reachable during a workout: the distance unit (km or mile), the voice (TTS) setup and
 * the voice feedback screen.
 */
public class WorkoutSettingActivity extends BaseActivity implements SettingAdapter.OnItemActionListener {

    List<ListItemVo> settingItems = new ArrayList<>();
    DebugAdAdapter adapter;
    private RecyclerView settingList;

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, WorkoutSettingActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Refills the list. A row's SettingType ordinal is kept in its icon slot; onItemAction reads
     * it back. The unit row's entries follow the stored unit, 0 km and 1 mile.
     */
    void buildSettings(List<ListItemVo> list) {
        list.clear();

        String[] units = new String[]{getString(R.string.unit_km), getString(R.string.unit_miles)};
        int unitType = WorkoutUtils.getUnitType(this);
        ListItemVo unitItem = new ListItemVo();
        unitItem.setSortOrder(10);
        unitItem.setIconRes(SettingType.UNIT_TYPE.ordinal());
        unitItem.setTitle(getString(R.string.workout_setting_unit));
        unitItem.setEntries(units);
        unitItem.setEntryIndex(unitType);
        unitItem.setDescription(units[unitType == 0 ? 0 : 1]);
        list.add(unitItem);

        ListItemVo ttsItem = new ListItemVo();
        ttsItem.setSortOrder(0);
        ttsItem.setIconRes(SettingType.TTS_SETTINGS.ordinal());
        ttsItem.setTitle(getString(R.string.tts_option));
        list.add(ttsItem);

        ListItemVo audioFeedbackItem = new ListItemVo();
        audioFeedbackItem.setSortOrder(0);
        audioFeedbackItem.setIconRes(SettingType.SHOW_AUDIO_FEEDBACK.ordinal());
        audioFeedbackItem.setTitle(getString(R.string.audio_feedback));
        list.add(audioFeedbackItem);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_workoutsetting;
    }

    @Override
    public void initViews() {
        settingList = findViewById(R.id.rv_setting_list);
    }

    @Override
    public void initData() {
        buildSettings(settingItems);
        adapter = new DebugAdAdapter(this, settingItems);
        adapter.setOnItemActionListener(this);
        settingList.setLayoutManager(new LinearLayoutManager(this));
        settingList.setAdapter(adapter);
    }

    @Override
    public void initStatusBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.setting));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onItemAction(SettingAdapter settingAdapter, int position, Object extra) {
        if (position < 0 || position >= settingItems.size()) {
            return;
        }
        ListItemVo item = settingItems.get(position);
        switch (SettingType.fromOrdinal(item.getIconRes())) {
            case UNIT_TYPE:
                View anchor = extra instanceof View ? (View) extra : settingList;
                DialogUtils.showDropDown(this, anchor, item.getEntries(), item.getEntryIndex(),
                        new UnitSelectListener(this, item));
                break;
            case TTS_SETTINGS:
                TTSConfigActivity.launch(this, false);
                break;
            case SHOW_AUDIO_FEEDBACK:
                AudioFeedbackActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
