/*
 * Receives the outcome of a sync started from the profile screen. Both success and error dismiss
 * and clear the activity's progress dialog. On success, syncOnFinish decides between signing the
 * user out and showing a success toast followed by event 101. Info and progress updates are
 * ignored.
 */
package running.tracker.gps.map.activity;

import android.widget.Toast;

import com.gses.paobujilu.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.AuthHelper;
import unnamed.EventMessage;
import unnamed.MainThreadPoster;

class MyProfileSyncListener implements MainThreadPoster.PostListener {
    final MyProfileActivity activity;
    final boolean syncOnFinish;

    MyProfileSyncListener(MyProfileActivity myProfileActivity, boolean syncOnFinish) {
        this.activity = myProfileActivity;
        this.syncOnFinish = syncOnFinish;
    }

    @Override
    public void onInfo(String message) {
    }

    @Override
    public void onProgress(int current, int total) {
    }

    @Override
    public void onSuccess() {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            // Setting the field to null stops a later callback from dismissing the same dialog
            // again.
            this.activity.progressDialog = null;
        }
        if (this.syncOnFinish) {
            AuthHelper.signOut(this.activity, new MyProfileSyncCallback(this));
            // Returning here skips the toast and the event; MyProfileSyncCallback posts event 101
            // once sign-out completes.
            return;
        }
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, this.activity.getString(R.string.drive_sync_success), 0).show();
        EventBus.getDefault().post(new EventMessage(101));
    }

    @Override
    public void onError(String str) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }
        Toast.makeText(this.activity, "error:" + str, 0).show();
    }
}
