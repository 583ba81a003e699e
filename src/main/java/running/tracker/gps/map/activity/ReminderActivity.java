/*
 * Edits a single daily reminder, which holds an on/off switch, a time of day and a set of seven
 * weekdays to repeat on. The working copy, reminder, is edited in memory by the switch, the time
 * picker and the repeat dialog, while savedReminder keeps the loaded state for comparison. Leaving
 * by back, the back key or the up arrow first asks whether to save when the two differ. Saving
 * writes the reminder as JSON to preferences and reschedules the reminders. The activity is opened
 * for result with request code 77 and returns that same code when it closes without unsaved
 * changes.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gses.paobujilu.R;

import java.util.ArrayList;

import org.json.JSONArray;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DialogUtils;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.ReminderTime;
import running.tracker.gps.map.utils.ReminderUtils;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.vo.PairedValueVo;

import unnamed.DayListAdapter;
import unnamed.UnitPrefs;

public class ReminderActivity extends BaseActivity implements View.OnClickListener, DayListAdapter.DayItemListener, TimePickerDialog.OnTimeSetListener
{
    private SwitchCompat reminderSwitch;
    private RelativeLayout timeArea;
    private RelativeLayout dayListArea;
    private TextView timeText;
    private TextView saveButton;
    TextView dayListText;
    String[] daySummaryNames;
    private String[] dayItemNames;
    /**
     * One entry per weekday, in the same order as reminder.repeat. Each entry's useFirst flag
     * holds the checkbox state shown in the repeat dialog.
     */
    private ArrayList<PairedValueVo> dayItems;
    private DayListAdapter dayAdapter;
    private MaterialDialog dialog = null;
    /**
     * Baseline for detecting unsaved edits. initData sets it to a clone of the loaded reminder, so
     * that later edits to reminder do not change it.
     */
    private ReminderTime savedReminder = new ReminderTime();
    ReminderTime reminder = new ReminderTime();
    
    private void finishWithResult() {
        // 77 matches the request code used in launch, which lets the caller tell that the screen
        // closed normally.
        this.setResult(77);
        this.finish();
    }
    
    /**
     * Reads the checkbox states of the first seven day entries, so dayItems must already hold at
     * least seven entries.
     */
    final boolean[] getSelectedDays() {
        final boolean[] array = new boolean[7];
        for (int i = 0; i < array.length; ++i) {
            array[i] = this.dayItems.get(i).useFirst;
        }
        return array;
    }
    
    // Asks whether to save when the reminder was changed; returns true if the dialog is in charge.
    private boolean confirmUnsavedChanges() {
        // When nothing has changed, the caller is free to close the screen itself.
        if (this.reminder.equals(this.savedReminder)) {
            return false;
        }
        // A new prompt is built only when none is showing, so repeated back presses do not stack
        // dialogs. The method still returns true, so the caller does not close the screen.
        if (this.dialog == null || !this.dialog.isShowing()) {
            final MaterialDialog.Builder builder = DialogUtils.createDialogBuilder((Context)this);
            builder.content(R.string.save_changes);
            builder.backgroundColor(-1);
            builder.positiveText(R.string.btn_confirm_save);
            builder.negativeText(R.string.btn_cancel);
            builder.onPositive(new ReminderSaveListener(this));
            builder.onNegative(new ReminderCancelListener(this));
            this.dialog = builder.build();
            this.dialog.show();
        }
        return true;
    }
    
    /**
     * Persists the working reminder and closes the screen without setting result 77.
     */
    final void saveReminder() {
        AnalyticsHelper.logFirebaseEvent(this, "reminder", "reminder_setting");
        final JSONArray jsonArray = new JSONArray();
        // The preference value is a JSON array that holds this one reminder.
        jsonArray.put(this.reminder.toJson());
        PrefsHelper.putStringAsync(this, "key_reminder_save", jsonArray.toString());
        // Resets the stored last-start time used for reminders to 0, before all reminders are
        // rescheduled.
        PrefsHelper.putLong2(this, "activity_app_last_start_for_reminder", 0L);
        ReminderUtils.rescheduleAll(this, true);
        this.finish();
    }
    
    private void showRepeatDialog() {
        // Rebuilds the checkbox entries from the stored repeat days, so that toggles left over
        // from an earlier dialog that was not confirmed are dropped.
        this.fillDayList(this.dayItems, this.reminder.repeat);
        final MaterialDialog.Builder builder = DialogUtils.createDialogBuilder((Context)this);
        builder.backgroundColor(-1);
        builder.positiveText(R.string.btn_confirm_ok);
        builder.negativeText(R.string.btn_cancel);
        builder.title(R.string.repeat);
        builder.onPositive(new ReminderTimeListener(this));
        // Not cancelable, so the dialog closes only through its two buttons. Any other dialog
        // still showing is dismissed first, so that this.dialog always refers to the one on
        // screen, which onItemClick relies on.
        builder.cancelable(false);
        builder.adapter(this.dayAdapter, null);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.dialog = builder.show();
    }
    
    private void showTimePicker() {
        // The picker starts at the reminder's current time and follows the device's 12- or 24-hour
        // setting. It reports the chosen time back through onTimeSet.
        new TimePickerDialog(this, R.style.timePicker, this, this.reminder.hour, this.reminder.minute, DateFormat.is24HourFormat(this)).show();
    }
    
    /**
     * Uses the views found in initViews, so it has to run after that method.
     */
    @Override
    public void initData() {
        ReminderUtils.markReminderSeen(this);
        UiUtils.setTransparentStatusBar(this, false);
        this.timeArea.setOnClickListener(this);
        this.dayListArea.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.daySummaryNames = this.getResources().getStringArray(2130903040);
        this.dayItemNames = this.getResources().getStringArray(2130903041);
        this.reminder = ReminderUtils.loadReminder(this);
        // The clone is taken right after loading, so the save prompt only appears after a real
        // edit.
        this.savedReminder = this.reminder.clone();
        this.reminderSwitch.setChecked(this.reminder.selected);
        this.reminderSwitch.setOnCheckedChangeListener(new ReminderSwitchListener(this));
        // The time is passed as a single number, hour times 100 plus minute; for example, 7:05
        // becomes 705.
        this.timeText.setText(UnitPrefs.formatTime(this, this.reminder.hour * 100 + this.reminder.minute));
        this.dayItems = new ArrayList<>();
        this.fillDayList(this.dayItems, this.reminder.repeat);
        this.dayListText.setText(UiUtils.joinSelected(this.reminder.repeat, this.daySummaryNames));
        (this.dayAdapter = new DayListAdapter(this, this.dayItems)).setItemListener(this);
    }
    
    @Override
    public void initViews() {
        this.reminderSwitch = (SwitchCompat)this.findViewById(R.id.sc_button);
        this.timeArea = (RelativeLayout)this.findViewById(R.id.rl_reminder_time_area);
        this.dayListArea = (RelativeLayout)this.findViewById(R.id.rl_day_list);
        this.timeText = (TextView)this.findViewById(R.id.iv_reminder_time_content);
        this.saveButton = (TextView)this.findViewById(R.id.tv_save_button);
        this.dayListText = (TextView)this.findViewById(R.id.tv_day_list);
    }
    
    @Override
    public void initStatusBar() {
        initToolbar();
    }

    public void initToolbar() {
        this.getSupportActionBar().setTitle(UnitPrefs.applyTypeface(this.getString(R.string.reminder).toUpperCase(), this.getString(R.string.roboto_medium)));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    /**
     * Replaces the list's contents with one entry per element of array. Each entry is labelled
     * with the matching name in dayItemNames, so that array must be at least as long. Every entry
     * has both the checked and the unchecked checkbox drawable.
     */
    private void fillDayList(final ArrayList<PairedValueVo> list, final boolean[] array) {
        list.clear();
        for (int i = 0; i < array.length; ++i) {
            final String name = this.dayItemNames[i];
            final boolean checked = array[i];
            final PairedValueVo pairedValueVo = new PairedValueVo(name, checked);
            pairedValueVo.setValues(R.drawable.vector_ic_checkbox_rect_checked, R.drawable.vector_ic_checkbox_rect_uncheck);
            list.add(pairedValueVo);
        }
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_reminder;
    }
    
    @Override
    public void onBackPressed() {
        if (!this.confirmUnsavedChanges()) {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onClick(final View view) {
        // The time area opens the time picker, the day list opens the repeat dialog, and the save
        // button saves at once without any prompt.
        switch (view.getId()) {
            case R.id.rl_day_list: {
                this.showRepeatDialog();
                break;
            }
            case R.id.rl_reminder_time_area: {
                this.showTimePicker();
                break;
            }
            case R.id.tv_save_button: {
                this.saveReminder();
                break;
            }
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The switch listener is detached, and any open dialog is dismissed and released, so
        // neither one keeps a reference to the destroyed activity.
        if (this.reminderSwitch != null) {
            this.reminderSwitch.setOnCheckedChangeListener(null);
        }
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dialog = null;
        }
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // The back key goes through the save prompt; result 77 is set only when nothing is unsaved.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!this.confirmUnsavedChanges()) {
                this.finishWithResult();
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The toolbar's up arrow takes the same path as the back key, including the save prompt
        // and result 77.
        if (!this.confirmUnsavedChanges()) {
            this.finishWithResult();
        }
        return true;
    }
    
    @Override
    public void onTimeSet(final TimePicker timePicker, final int hour, final int minute) {
        // Only the working copy and the label change here; nothing is persisted until saveReminder
        // runs.
        this.reminder.hour = hour;
        this.reminder.minute = minute;
        this.timeText.setText(UnitPrefs.formatTime(this, hour * 100 + minute));
    }
    
    @Override
    public void onItemClick(final DayListAdapter dayListAdapter, final int position, final Object item) {
        if (position < 0) {
            return;
        }
        this.dayItems.get(position).useFirst = !this.dayItems.get(position).useFirst;
        dayListAdapter.notifyItemChanged(position);
        // At least one day must stay selected before the dialog can be confirmed.
        boolean anySelected = false;
        for (final boolean selected : this.getSelectedDays()) {
            if (selected) {
                anySelected = true;
            }
        }
        if (!anySelected) {
            // With no day selected, the positive button is disabled, so a reminder cannot be
            // confirmed with an empty repeat set.
            this.dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        }
        else {
            this.dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        }
    }
    
    public static void launch(final Activity activity) {
        // A null activity is ignored. The request code 77 is the same value that finishWithResult
        // returns.
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, ReminderActivity.class), 77);
    }
}
