/*
 * Dialog button listener that closes the water notification settings screen, whichever button was
 * pressed.
 */
package running.tracker.gps.map.activity;

import android.content.DialogInterface;

class FinishOnClickListener implements android.content.DialogInterface.OnClickListener
{
    final WaterNotificationSetActivity activity;

    FinishOnClickListener(WaterNotificationSetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
    }
}
