package running.tracker.gps.map.activity;

import android.os.Build;

import running.tracker.gps.map.utils.UiUtils;

/**
 * Adds the system status bar height as a top margin on titleView. Below API 21, or when the dimen
 * is not found, the margin added is 0. Exceptions are logged.
 */
class StatusBarOffsetTask implements Runnable
{
    final ContinueWorkoutActivity activity;

    StatusBarOffsetTask(ContinueWorkoutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        int height = 0;

        try
        {
            int resourceId;
            if (Build.VERSION.SDK_INT >= 21 && (resourceId = this.activity.getResources().getIdentifier("status_bar_height",
                    "dimen", "android")) > 0)
            {
                height = this.activity.getResources().getDimensionPixelSize(resourceId);
            }

            UiUtils.addTopMargin(this.activity.titleView, height);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
