/*
 * Shows and edits the voice feedback settings for workouts: two interval dropdowns (duration and
 * distance) and four on/off toggles (duration, distance, pace, calories). initData builds the
 * label arrays, registers a local broadcast receiver, fills settingItems and attaches the adapter.
 * The adapter reports taps through onItemAction, which finds the setting from each row's iconRes.
 * Toggles are saved through VoiceHelper and redrawn in place, while dropdowns hand off to listener
 * classes. A music-update broadcast rebuilds the whole list, and leaving by back or home always
 * sets result code 11.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.helpers.ActBroadCastReceiver;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.VoiceHelper;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.ListItemVo;
import running.tracker.gps.map.vo.SettingType;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.DebugAdAdapter;
import unnamed.SettingAdapter;

public class AudioFeedbackActivity extends BaseActivity implements SettingAdapter.OnItemActionListener, ActBroadCastReceiver.ReceiverCallback
{
    RecyclerView settingList;
    DebugAdAdapter settingsAdapter;
    AudioManager audioManager;
    ActBroadCastReceiver<AudioFeedbackActivity> receiver;
    /**
     * Holds the rows the adapter displays; buildSettingItems clears and refills this same
     * instance, so the adapter's reference stays valid.
     */
    List<ListItemVo> settingItems = new ArrayList<>();
    private String[] durationLabels;
    private String[] distanceLabels;
    private String[] unitLabels;
    /**
     * Starts at -1 so the first buildSettingItems call always fills the distance labels, whatever
     * unit is stored.
     */
    private int unitIndex = -1;
    /**
     * Set once, on the first build, to the unit in effect then; later builds leave it unchanged.
     */
    private int savedUnitIndex = -1;

    public static void start(Activity activity)
    {
        if (activity == null)
        {
            return;
        }

        Intent intent = new Intent(activity, AudioFeedbackActivity.class);
        // Request code 11 pairs with the result code 11 that exitWithResult sets.
        activity.startActivityForResult(intent, 11);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Must run after initData has created distanceLabels and unitLabels. It produces nine rows in
     * a fixed order: header, duration interval, distance interval, spacer, header, then the time,
     * distance, pace and calorie toggles. The sort order set on each row differs by kind: 5 for
     * headers, 10 for dropdowns, 8 for the spacer and 2 for toggles.
     */
    private void buildSettingItems(List<ListItemVo> targetList)
    {
        targetList.clear();

        int currentUnitIndex = WorkoutUtils.getUnitType(this);

        // Distance labels are rewritten only when the unit changes. Slot 0 keeps the "off" text.
        // For example, i = 3 with unitIndex 1 gives "3 " followed by unitLabels[1].
        if (unitIndex != currentUnitIndex)
        {
            unitIndex = currentUnitIndex;

            for (int i = 1; i < distanceLabels.length; i++)
            {
                distanceLabels[i] = i + " " + unitLabels[unitIndex];
            }
        }

        if (savedUnitIndex < 0)
        {
            savedUnitIndex = unitIndex;
        }

        new ListItemVo().setSortOrder(17);

        int currentVolume = WorkoutUtils.getWorkoutVolume(this);

        if (audioManager != null)
        {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Turns the music stream volume into a percentage using integer maths, for example 7
            // of a maximum of 15 gives 7 * 100 / 15 = 46. When audioManager is present, this
            // replaces the stored workout volume.
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume;
        }

        ListItemVo headerView = new ListItemVo();
        headerView.setSortOrder(5);
        headerView.setTitle(getString(R.string.Audio_feedback_setting));
        targetList.add(headerView);

        int timeIntervalIndex = VoiceHelper.getVoiceTimeInterval(this);

        ListItemVo timeIntervalItem = new ListItemVo();
        timeIntervalItem.setSortOrder(10);
        timeIntervalItem.setTitle(getString(R.string.duration));
        timeIntervalItem.setEntries(durationLabels);
        // The stored interval is used directly as an index into durationLabels, so 0 means off and
        // n means n minutes.
        timeIntervalItem.setEntryIndex(timeIntervalIndex);
        // iconRes here holds the SettingType ordinal rather than a drawable; onItemAction turns it
        // back into a SettingType with fromOrdinal.
        timeIntervalItem.setIconRes(SettingType.TIME_INTERVAL.ordinal());
        targetList.add(timeIntervalItem);

        int distanceIntervalIndex = VoiceHelper.getVoiceDistanceInterval(this);

        ListItemVo distanceIntervalItem = new ListItemVo();
        distanceIntervalItem.setSortOrder(10);
        distanceIntervalItem.setTitle(getString(R.string.distance));
        distanceIntervalItem.setEntries(distanceLabels);
        distanceIntervalItem.setEntryIndex(distanceIntervalIndex);
        distanceIntervalItem.setIconRes(SettingType.DISTANCE_INTERVAL.ordinal());
        targetList.add(distanceIntervalItem);

        ListItemVo spaceView = new ListItemVo();
        spaceView.setSortOrder(8);
        targetList.add(spaceView);

        ListItemVo headerView2 = new ListItemVo();
        headerView2.setSortOrder(5);
        headerView2.setTitle(getString(R.string.audio_feedback));
        targetList.add(headerView2);

        ListItemVo timeFeedback = new ListItemVo();
        timeFeedback.setSortOrder(2);
        timeFeedback.setIconRes(SettingType.AF_TIME.ordinal());
        timeFeedback.setTitle(getString(R.string.duration));
        // The feature ids passed to VoiceHelper are 2 for time, 0 for distance, 1 for pace and 3
        // for calories. onItemAction uses the same ids, so the two places must stay in step.
        timeFeedback.setChecked(VoiceHelper.isAudioFeedbackEnabled(this, 2));
        targetList.add(timeFeedback);

        ListItemVo distanceFeedback = new ListItemVo();
        distanceFeedback.setSortOrder(2);
        distanceFeedback.setIconRes(SettingType.AF_DISTANCE.ordinal());
        distanceFeedback.setTitle(getString(R.string.distance));
        distanceFeedback.setChecked(VoiceHelper.isAudioFeedbackEnabled(this, 0));
        targetList.add(distanceFeedback);

        ListItemVo paceFeedback = new ListItemVo();
        paceFeedback.setSortOrder(2);
        paceFeedback.setIconRes(SettingType.AF_PACE.ordinal());
        paceFeedback.setTitle(getString(R.string.pace));
        paceFeedback.setChecked(VoiceHelper.isAudioFeedbackEnabled(this, 1));
        targetList.add(paceFeedback);

        ListItemVo calorieFeedback = new ListItemVo();
        calorieFeedback.setSortOrder(2);
        calorieFeedback.setIconRes(SettingType.AF_CALORIE.ordinal());
        calorieFeedback.setTitle(getString(R.string.calories));
        calorieFeedback.setChecked(VoiceHelper.isAudioFeedbackEnabled(this, 3));
        targetList.add(calorieFeedback);
    }

    private void exitWithResult()
    {
        // Sets result 11 on every exit through back or home, so the caller sees it even when
        // nothing was changed.
        setResult(11);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void refreshSettings()
    {
        // Rebuilds rows in the list the adapter already holds, so a full data-set notification is
        // needed instead of per-item updates.
        buildSettingItems(settingItems);

        if (settingsAdapter != null)
        {
            settingsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initViews()
    {
        settingList = findViewById(R.id.rv_setting_list);
    }

    @Override
    public int getLayoutResId()
    {
        // As a side effect, sets the inherited adsEnabled flag to true while returning the layout.
        adsEnabled = true;
        return R.layout.activity_workoutsetting;
    }

    @Override
    public void initData()
    {
        // Registered here and unregistered in onDestroy; onAction receives its broadcasts.
        receiver = new ActBroadCastReceiver<>(this);
        IntentFilter filter = new IntentFilter("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_MUSIC");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        UiUtils.setWhiteStatusBar(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // 31 slots: slot 0 is "off" and slots 1 to 30 are minute counts.
        durationLabels = new String[31];
        String optionOff = getString(R.string.off);
        durationLabels[0] = optionOff;
        String minuteLabel = getString(R.string.minute);

        for (int i = 1; i < durationLabels.length; i++)
        {
            durationLabels[i] = i + " " + minuteLabel;
        }

        // 11 slots: slot 0 is "off" and slots 1 to 10 are filled with unit text by
        // buildSettingItems.
        distanceLabels = new String[11];
        distanceLabels[0] = optionOff;

        // Indexed directly by the WorkoutUtils.getUnitType value, so that value has to be 0 (km)
        // or 1 (miles).
        unitLabels = new String[]{getString(R.string.unit_km), getString(R.string.unit_miles)};

        // The list is filled before the adapter is created, so the first layout already shows
        // every row.
        buildSettingItems(settingItems);

        settingsAdapter = new DebugAdAdapter(this, settingItems);
        settingsAdapter.setOnItemActionListener(this);
        settingList.setAdapter(settingsAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        settingList.setLayoutManager(layoutManager);
    }

    @Override
    public void initStatusBar()
    {
        getSupportActionBar().setTitle(getString(R.string.setting));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (receiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is routed through exitWithResult so the result code and slide animation are
        // applied, and the key is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitWithResult();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            exitWithResult();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * actionValue depends on the row: for dropdown rows it is the anchor View for the popup; for
     * toggle rows it is the Boolean state before the tap. Negative positions are ignored.
     */
    @Override
    public void onItemAction(SettingAdapter adapter, int position, Object actionValue)
    {
        if (position < 0)
        {
            return;
        }

        ListItemVo item = settingItems.get(position);
        SettingType setting = SettingType.fromOrdinal(item.getIconRes());

        switch (setting)
        {
            case TIME_INTERVAL:
                DialogUtils.showDropDown(this, (View) actionValue, item.getEntries(), item.getEntryIndex(), new AudioFeedbackTtsListener(this, item, position));
                break;
            case DISTANCE_INTERVAL:
                DialogUtils.showDropDown(this, (View) actionValue, item.getEntries(), item.getEntryIndex(), new AudioFeedbackDistanceListener(this, item, position));
                break;
            case AF_TIME:
            {
                // The new state is the inverse of the reported one. For example, true is saved as
                // false, the row is unchecked and the event "time_false" is logged. The row is
                // then redrawn alone.
                boolean enabled = (Boolean) actionValue;
                VoiceHelper.setAudioFeedbackEnabled(this, 2, !enabled);
                item.setChecked(!enabled);

                AnalyticsHelper.logFirebaseEvent(this, "workout_setting_page", "time_" + !enabled);

                settingsAdapter.notifyItemChanged(position);
            }
            break;
            case AF_DISTANCE:
            {
                boolean enabled = (Boolean) actionValue;
                VoiceHelper.setAudioFeedbackEnabled(this, 0, !enabled);
                item.setChecked(!enabled);

                AnalyticsHelper.logFirebaseEvent(this, "workout_setting_page", "dis_" + !enabled);

                settingsAdapter.notifyItemChanged(position);
            }
            break;
            case AF_PACE:
            {
                boolean enabled = (Boolean) actionValue;
                VoiceHelper.setAudioFeedbackEnabled(this, 1, !enabled);
                item.setChecked(!enabled);

                AnalyticsHelper.logFirebaseEvent(this, "workout_setting_page", "pace_" + !enabled);

                settingsAdapter.notifyItemChanged(position);
            }
            break;
            case AF_CALORIE:
            {
                boolean enabled = (Boolean) actionValue;
                VoiceHelper.setAudioFeedbackEnabled(this, 3, !enabled);
                item.setChecked(!enabled);

                AnalyticsHelper.logFirebaseEvent(this, "workout_setting_page", "cal_" + !enabled);

                settingsAdapter.notifyItemChanged(position);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onAction(Context context, String action, Intent intentData)
    {
        // Other actions are ignored; this one rebuilds every row from the stored settings.
        if ("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_MUSIC".equals(action))
        {
            refreshSettings();
        }
    }
}
