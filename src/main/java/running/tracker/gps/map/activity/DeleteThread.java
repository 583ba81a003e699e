/*
 * Deletes the workout shown on the details page and closes the page. A background thread logs an
 * analytics event and marks the record deleted by its uuid. Only when that succeeds does it post
 * EventMessage 101 on the default EventBus and queue DeleteDetailsRunnable on the UI thread, which
 * calls exitPage.
 */
package running.tracker.gps.map.activity;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import running.tracker.gps.map.utils.AnalyticsHelper;

import unnamed.EventMessage;
import unnamed.WorkoutRecordDao;

class DeleteThread extends Thread {
    final DetailsRetryClickListener clickListener;

    DeleteThread(DetailsRetryClickListener detailsretryclicklistener) {
        super();
        clickListener = detailsretryclicklistener;
    }

    @Override
    public void run() {
        super.run();
        // With no workout loaded the thread does nothing: nothing is logged, nothing is deleted
        // and the page stays open.
        if (clickListener.activity.workout != null) {
            AnalyticsHelper.logFirebaseEvent(clickListener.activity, "details_page", "delete");
            if (WorkoutRecordDao.markRecordDeleted((Context) clickListener.activity, clickListener.activity.workout.uuid)) {
                EventBus.getDefault().post(new EventMessage(101));
                // The exit is handed to the UI thread because this code runs on the worker thread.
                clickListener.activity.runOnUiThread(new DeleteDetailsRunnable(this));
            }
        }
    }
}
