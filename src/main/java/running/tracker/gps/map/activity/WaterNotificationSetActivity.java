/*
 * Settings screen for the water reminder: on/off, start and end time, interval, notification text
 * and sound. initData loads the on flag and a ReminderConfig from WaterGoalStore, creates the
 * water_reminder notification channel, fills the views and ends with updateStatus, which attaches
 * or removes the editing listeners according to the flag. Edits go into the shared reminder
 * object; saveReminder writes it back as JSON, reschedules reminders and finishes. Sound choices
 * return through onActivityResult, with request 0 for the picker and 7899 for the channel
 * settings.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.MenuItemCompat;

import com.gses.paobujilu.R;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.NotificationChannelHelper;
import running.tracker.gps.map.utils.ReminderUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WaterGoalStore;
import running.tracker.gps.map.views.SettingEditText;
import running.tracker.gps.map.vo.ReminderConfig;

import unnamed.ThemedAlertDialog;

public class WaterNotificationSetActivity extends BaseActivity {
    /**
     * Whether reminders are on; loadReminder reads it, saveReminder stores it and updateStatus
     * branches on it.
     */
    boolean notificationEnabled;
    private ImageView backButton;
    /**
     * Only confirmExit reads it in this class; when true, leaving shows a save prompt instead of
     * finishing at once.
     */
    boolean changed = false;
    private final int flags;
    private TextView endKey;
    private View endLayout;
    TextView endTime;
    private View hideLayout;
    private TextView intervalKey;
    TextView intervalValue;
    private View intervalLayout;
    private TextView ringtoneName;
    private TextView startKey;
    private View startLayout;
    TextView startTime;
    SwitchCompat notificationSwitch;
    /**
     * Working copy of the reminder settings. Most methods check it for null first, but
     * adjustStartTime requires it to be non-null.
     */
    ReminderConfig reminder;
    private SettingEditText notificationText;
    private View soundLayout;
    private View switchLayout;

    public WaterNotificationSetActivity() {
        this.flags = 0;
    }

    /**
     * Works out the display name of the reminder sound. On API 26 and later the channel's sound,
     * when it resolves to a ringtone, overwrites ringUrl and ringPath first. Then a null or empty
     * ringUrl gives the silent label, a resolvable URI gives its ringtone title, and otherwise the
     * file name at ringPath is used if that file exists. Any Exception or Error also yields the
     * silent label.
     */
    private String getRingtoneTitle() {
        String str;
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                Uri sound = NotificationChannelHelper.getChannel(this, "water_reminder").getSound();
                Ringtone ringtone = null;
                if (sound != null) {
                    ringtone = RingtoneManager.getRingtone(this, sound);
                }
                if (!(sound == null || ringtone == null)) {
                    this.reminder.ringUrl = sound.toString();
                    this.reminder.ringPath = getPathFromUri(this, sound);
                }
            }
            if (this.reminder.ringUrl == null || this.reminder.ringUrl.equals("")) {
                str = getString(R.string.silent);
            } else {
                Ringtone ringtone2 = RingtoneManager.getRingtone(this, Uri.parse(this.reminder.ringUrl));
                if (ringtone2 != null) {
                    str = ringtone2.getTitle(this);
                } else {
                    // Fallback when RingtoneManager returns no ringtone for the stored URI.
                    File file = new File(this.reminder.ringPath);
                    str = file.exists() ? file.getName() : getString(R.string.silent);
                }
            }
        } catch (Exception e) {
            str = getString(R.string.silent);
            e.printStackTrace();
        } catch (Error e2) {
            str = getString(R.string.silent);
            e2.printStackTrace();
        }
        return str;
    }

    /**
     * Reads the on flag and the JSON config, then creates the channel with the sound built from
     * the stored path and URL, so getRingtoneTitle can read the channel's sound afterwards.
     */
    private void loadReminder() {
        this.notificationEnabled = WaterGoalStore.getInstance().isReminderOpen(this);
        this.reminder = ReminderConfig.fromJson(WaterGoalStore.getInstance().getReminderConfig(this));
        NotificationChannelHelper.createChannel(this, "water_reminder", getString(R.string.drink_reminder), NotificationChannelHelper.getRingtoneUri(this.reminder.ringPath, this.reminder.ringUrl));
    }

    /**
     * Stores the on flag and the config serialized by fillJson in WaterGoalStore, then reschedules
     * all reminders and closes the screen. With a null reminder nothing is stored, but
     * rescheduling and finish still happen.
     */
    final void saveReminder() {
        if (this.reminder != null) {
            WaterGoalStore.getInstance().setReminderOpen(this, this.notificationEnabled);
            JSONObject jSONObject = new JSONObject();
            this.reminder.fillJson(jSONObject);
            WaterGoalStore.getInstance().setReminderConfig(this, jSONObject.toString());
        }
        ReminderUtils.rescheduleAll(this, true);
        finish();
    }

    /**
     * Keeps the end at least one interval after the start, comparing times as hour*100+minute.
     * Example: start 08:00, interval 90 gives 09:30 (930); an end of 09:00 (900) is below it, so
     * the end becomes 09:30. Example: start 22:00, interval 180 wraps to 01:00 (100); an end of
     * 21:00 (2100) is not below 100, but the start 2200 is at least 2100, so the end becomes
     * 23:59. The end label changes only when the end does.
     */
    final void adjustEndTime() {
        ReminderConfig reminderConfig = this.reminder;
        if (reminderConfig != null) {
            Calendar instance = Calendar.getInstance();
            // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE; add carries into the
            // hour and day, and only the time of day is read back.
            instance.set(11, reminderConfig.startHour);
            instance.set(12, reminderConfig.startMinute);
            instance.add(12, reminderConfig.interval);
            int i = instance.get(11);
            int i2 = instance.get(12);
            ReminderConfig reminderConfig2 = this.reminder;
            int i3 = (reminderConfig2.endHour * 100) + reminderConfig2.endMinute;
            if (i3 < (i * 100) + i2) {
                reminderConfig2.endHour = i;
                reminderConfig2.endMinute = i2;
                if ((reminderConfig2.startHour * 100) + reminderConfig2.startMinute >= (reminderConfig2.endHour * 100) + reminderConfig2.endMinute) {
                    ReminderConfig reminderConfig3 = this.reminder;
                    reminderConfig3.endHour = 23;
                    reminderConfig3.endMinute = 59;
                }
                this.endTime.setText(DateTimeUtils.formatTime(this, this.reminder.endHour, this.reminder.endMinute));
            } else if ((reminderConfig2.startHour * 100) + reminderConfig2.startMinute >= i3) {
                ReminderConfig reminderConfig4 = this.reminder;
                reminderConfig4.endHour = 23;
                reminderConfig4.endMinute = 59;
                this.endTime.setText(DateTimeUtils.formatTime(this, reminderConfig4.endHour, reminderConfig4.endMinute));
            }
        }
    }

    /**
     * Mirror of adjustEndTime: keeps the start at least one interval before the end, falling back
     * to 00:00. Example: end 18:00, interval 120 gives 16:00 (1600); a start of 17:00 (1700) is
     * moved to 16:00. Example: end 01:00, interval 120 wraps to 23:00 (2300); a start of 02:00
     * (200) is not above it, but the end 100 is at most 200, so the start becomes 00:00.
     */
    final void adjustStartTime() {
        Calendar instance = Calendar.getInstance();
        instance.set(11, this.reminder.endHour);
        instance.set(12, this.reminder.endMinute);
        instance.add(12, -this.reminder.interval);
        int i = instance.get(11);
        int i2 = instance.get(12);
        ReminderConfig reminderConfig = this.reminder;
        int i3 = (reminderConfig.startHour * 100) + reminderConfig.startMinute;
        if ((i * 100) + i2 < i3) {
            reminderConfig.startHour = i;
            reminderConfig.startMinute = i2;
            if ((reminderConfig.endHour * 100) + reminderConfig.endMinute <= (reminderConfig.startHour * 100) + reminderConfig.startMinute) {
                ReminderConfig reminderConfig2 = this.reminder;
                reminderConfig2.startHour = 0;
                reminderConfig2.startMinute = 0;
            }
            this.startTime.setText(DateTimeUtils.formatTime(this, this.reminder.startHour, this.reminder.startMinute));
        } else if ((reminderConfig.endHour * 100) + reminderConfig.endMinute <= i3) {
            ReminderConfig reminderConfig3 = this.reminder;
            reminderConfig3.startHour = 0;
            reminderConfig3.startMinute = 0;
            this.startTime.setText(DateTimeUtils.formatTime(this, reminderConfig3.startHour, reminderConfig3.startMinute));
        }
    }

    /**
     * When reminders are on, attaches the start, end and interval click listeners plus the text
     * focus and change listeners, colors the labels white, uses the light arrow icon and shows
     * hideLayout (0 is View.VISIBLE). When off, it removes only the three click listeners, applies
     * a fixed dimmer color, uses the calendar arrow icon and hides hideLayout (8 is View.GONE).
     */
    final void updateStatus() {
        if (this.notificationEnabled) {
            this.startLayout.setOnClickListener(new WaterNotificationClickListener2(this));
            this.endLayout.setOnClickListener(new WaterTimeClickListener(this));
            this.intervalLayout.setOnClickListener(new WaterIntervalClickListener(this));
            this.notificationText.setOnFocusChangeListener(new WaterNotificationFocusListener(this));
            this.notificationText.addTextChangedListener(new WaterNotificationTextWatcher(this));
            int color = getResources().getColor(R.color.white);
            this.startKey.setTextColor(color);
            this.startTime.setTextColor(color);
            this.endKey.setTextColor(color);
            this.endTime.setTextColor(color);
            this.intervalKey.setTextColor(color);
            this.intervalValue.setTextColor(color);
            if (LanguageUtils.isRightToLeft(this)) {
                // In right-to-left layouts the arrow goes in the left drawable slot, otherwise in
                // the right one.
                this.startTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.npc_icon_setting_edittext_arraw_light, 0, 0, 0);
                this.endTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.npc_icon_setting_edittext_arraw_light, 0, 0, 0);
                this.intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.npc_icon_setting_edittext_arraw_light, 0, 0, 0);
            } else {
                this.startTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.npc_icon_setting_edittext_arraw_light, 0);
                this.endTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.npc_icon_setting_edittext_arraw_light, 0);
                this.intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.npc_icon_setting_edittext_arraw_light, 0);
            }
            this.hideLayout.setVisibility(0);
            return;
        }
        this.startLayout.setOnClickListener(null);
        this.endLayout.setOnClickListener(null);
        this.intervalLayout.setOnClickListener(null);
        this.startKey.setTextColor(-1962934273);
        this.startTime.setTextColor(-1962934273);
        this.endKey.setTextColor(-1962934273);
        this.endTime.setTextColor(-1962934273);
        this.intervalKey.setTextColor(-1962934273);
        this.intervalValue.setTextColor(-1962934273);
        if (LanguageUtils.isRightToLeft(this)) {
            this.startTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_calendar_arrow, 0, 0, 0);
            this.endTime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_calendar_arrow, 0, 0, 0);
            this.intervalValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_calendar_arrow, 0, 0, 0);
        } else {
            this.startTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_calendar_arrow, 0);
            this.endTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_calendar_arrow, 0);
            this.intervalValue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_calendar_arrow, 0);
        }
        this.hideLayout.setVisibility(8);
    }

    /**
     * Request 0 is the ringtone picker: on RESULT_OK (-1) a null picked URI means silent and
     * clears both stored values, a URI that resolves to a ringtone stores its string and file path
     * and shows its title, one that does not resolve changes nothing, and any Exception or Error
     * falls back to silent. Request 7899 rereads the channel's sound on API 26 and later and syncs
     * the stored values and label the same way.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        Ringtone ringtone;
        super.onActivityResult(i, i2, intent);
        if (i == 0) {
            if (i2 == -1) {
                if (this.reminder == null) {
                    return;
                }
                try {
                    Uri uri = (Uri) intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (uri == null) {
                        this.reminder.ringUrl = "";
                        this.reminder.ringPath = "";
                        this.ringtoneName.setText(R.string.silent);
                        return;
                    }
                    Ringtone ringtone2 = RingtoneManager.getRingtone(this, uri);
                    if (ringtone2 != null) {
                        this.reminder.ringUrl = uri.toString();
                        this.reminder.ringPath = getPathFromUri(this, uri);
                        this.ringtoneName.setText(ringtone2.getTitle(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.reminder.ringUrl = "";
                    this.reminder.ringPath = "";
                    this.ringtoneName.setText(R.string.silent);
                } catch (Error e2) {
                    e2.printStackTrace();
                    this.reminder.ringUrl = "";
                    this.reminder.ringPath = "";
                    this.ringtoneName.setText(R.string.silent);
                }
            }
        } else if (i == 7899 && this.reminder != null) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    Uri sound = NotificationChannelHelper.getChannel(this, "water_reminder").getSound();
                    if (sound != null) {
                        ringtone = RingtoneManager.getRingtone(this, sound);
                    } else {
                        ringtone = null;
                    }
                    if (sound == null || ringtone == null) {
                        this.reminder.ringUrl = "";
                        this.reminder.ringPath = "";
                        this.ringtoneName.setText(R.string.silent);
                        return;
                    }
                    this.reminder.ringUrl = sound.toString();
                    this.reminder.ringPath = getPathFromUri(this, sound);
                    this.ringtoneName.setText(ringtone.getTitle(this));
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a save item with id 1, which onOptionsItemSelected sends to saveReminder; action
        // flag 2 is SHOW_AS_ACTION_ALWAYS.
        MenuItemCompat.setShowAsAction(menu.add(0, 1, 0, getString(R.string.btn_confirm_save).toUpperCase()), 2);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key (4) goes through confirmExit instead of finishing directly.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        confirmExit();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == 1) {
            saveReminder();
            return true;
        } else if (itemId != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            confirmExit();
            return true;
        }
    }

    /**
     * With changes pending, shows a dialog whose save button uses WaterNotificationDialogListener
     * and whose cancel button uses FinishOnClickListener; otherwise finishes with the slide pair
     * opposite to start.
     */
    final void confirmExit() {
        if (this.changed) {
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setMessage(getString(R.string.save_changes));
            builder.setPositiveButton(getString(R.string.btn_confirm_save), new WaterNotificationDialogListener(this));
            builder.setNegativeButton(getString(R.string.btn_cancel), new FinishOnClickListener(this));
            builder.create();
            builder.show();
            return;
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override // running.tracker.gps.map.base.BaseActivity
    public void initViews() {
        this.switchLayout = findViewById(R.id.notification_switch_layout);
        this.notificationSwitch = (SwitchCompat) findViewById(R.id.notification_switch);
        this.startLayout = findViewById(R.id.notification_start_layout);
        this.startKey = (TextView) findViewById(R.id.notification_start_key);
        this.startTime = (TextView) findViewById(R.id.notification_start);
        this.endLayout = findViewById(R.id.notification_end_layout);
        this.endKey = (TextView) findViewById(R.id.notification_end_key);
        this.endTime = (TextView) findViewById(R.id.notification_end);
        this.intervalLayout = findViewById(R.id.notification_interval_layout);
        this.intervalKey = (TextView) findViewById(R.id.notification_interval_key);
        this.intervalValue = (TextView) findViewById(R.id.notification_interval);
        this.hideLayout = findViewById(R.id.hide_layout);
        this.notificationText = (SettingEditText) findViewById(R.id.notification_text);
        this.soundLayout = findViewById(R.id.sound_layout);
        this.ringtoneName = (TextView) findViewById(R.id.ringtone_name);
        this.backButton = (ImageView) findViewById(R.id.back_iv);
    }

    @Override // running.tracker.gps.map.base.BaseActivity
    public void initData() {
        setTheme(R.style.toolbarThemeDark);
        loadReminder();
        this.notificationSwitch.setChecked(this.notificationEnabled);
        // The switch itself takes no clicks, so taps land on switchLayout and go to
        // NotificationToggleListener.
        this.notificationSwitch.setClickable(false);
        this.switchLayout.setOnClickListener(new NotificationToggleListener(this));
        if (this.reminder != null) {
            this.startTime.setText(DateTimeUtils.formatTime(this, this.reminder.startHour, this.reminder.startMinute));
            this.endTime.setText(DateTimeUtils.formatTime(this, this.reminder.endHour, this.reminder.endMinute));
            // interval is in minutes, as adjustEndTime adds it to the minute field; dividing by 60
            // gives hours, so 90 shows as 1.5.
            this.intervalValue.setText(LanguageUtils.formatEveryXHours(this, ((float) this.reminder.interval) / 60.0f));
            // An empty stored description shows the default drink-water text instead.
            if (TextUtils.isEmpty(this.reminder.description)) {
                this.notificationText.setText(getString(R.string.time_to_drink_water));
            } else {
                this.notificationText.setText(this.reminder.description);
            }
        }
        // Puts the cursor after the last character of the text.
        this.notificationText.setSelection(this.notificationText.getText().toString().length());
        String ringtoneTitle = getRingtoneTitle();
        // An empty title is shown as the system default label.
        if (ringtoneTitle.equals("")) {
            this.ringtoneName.setText(getString(R.string.system_default));
        } else {
            this.ringtoneName.setText(ringtoneTitle);
        }
        this.soundLayout.setOnClickListener(new RingtonePickListener(this));
        this.backButton.setOnClickListener(new WaterNotificationClickListener(this));
        // Runs last so listeners, colors and icons match the loaded on flag.
        updateStatus();
    }

    @Override // running.tracker.gps.map.base.BaseActivity
    public void initStatusBar() {
        UiUtils.setStatusBarColorRes(this, R.color.black_18, false);
    }

    @Override // running.tracker.gps.map.base.BaseActivity
    public int getLayoutResId() {
        return R.layout.activity_water_notification_set;
    }

    /**
     * Opens the screen sliding in from the right; confirmExit's direct finish plays the opposite
     * pair.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WaterNotificationSetActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    // Looks up the file path stored behind a content URI; returns an empty string if there is none.
    public static String getPathFromUri(Context context, Uri uri) {
        String str = "";
        Cursor cursor = null;
        try {
            // Reads the _data column of the first row; a null cursor, no rows or any Exception or
            // Error leaves the empty string, and the cursor is closed in finally.
            String[] strArr = {"_data"};
            cursor = context.getContentResolver().query(uri, strArr, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return str;
    }
}
