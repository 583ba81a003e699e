/*
 * Wraps a TimePicker in a themed alert dialog and uses 24-hour mode when the device setting asks
 * for it. The picker and listener are package fields so the button and dismiss helpers built here
 * can read them.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.gses.paobujilu.R;

/**
 * Picks an hour and a minute, starting at the given time. Only the positive button reports the
 * picked time to the listener; cancelling or dismissing reports nothing.
 */
public class GoalPickerDialog extends ThemedAlertDialog {

    public interface OnTimeSetListener {
        void onTimeSet(int hourOfDay, int minute);
    }

    final OnTimeSetListener timeListener;
    final TimePicker timePicker;

    public GoalPickerDialog(Context context, int hourOfDay, int minute, OnTimeSetListener listener) {
        super(context);
        this.timeListener = listener;
        this.timePicker = new TimePicker(getContext());
        this.timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        // setCurrentHour takes 0 to 23 in either display mode; the picker converts to 12-hour
        // display itself.
        this.timePicker.setCurrentHour(hourOfDay);
        this.timePicker.setCurrentMinute(minute);
        setView(this.timePicker);
        // Each helper gets this dialog, so it can reach timePicker and timeListener.
        setButton(BUTTON_POSITIVE, context.getString(R.string.btn_confirm_ok), new TimePickerConfirmListener(this));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.btn_cancel), new IgnoreClickListener(this));
        setOnDismissListener(new DialogDismissListener2(this));
    }
}
