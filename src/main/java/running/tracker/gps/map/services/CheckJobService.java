/*
 * A JobScheduler job that turns into a reminder broadcast. It rebuilds the alarm intent from the
 * job extras action and setTime via ReminderUtils.buildAlarmIntent, sends it, and finishes at
 * once.
 */
package running.tracker.gps.map.services;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build.VERSION_CODES;
import android.util.Log;

import running.tracker.gps.map.utils.ReminderUtils;

@TargetApi(value = VERSION_CODES.LOLLIPOP)
public class CheckJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("CheckJobService", "onStartJob");
        Intent intent = ReminderUtils.buildAlarmIntent(this, params.getExtras().getString("action"), params.getExtras().getLong("setTime"));
        try {
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false marks the job finished once the broadcast is sent; onStopJob's false likewise asks
        // for no reschedule.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }


}
