/*
 * Completion callback for the sign-out that follows a sync. It refreshes the profile activity's
 * login state and then posts an EventBus message with code 101.
 */
package running.tracker.gps.map.activity;

import org.greenrobot.eventbus.EventBus;

import unnamed.AuthHelper;
import unnamed.EventMessage;

class MyProfileSyncCallback implements AuthHelper.Callback {
    final MyProfileSyncListener owner;

    MyProfileSyncCallback(MyProfileSyncListener myProfileSyncListener) {
        this.owner = myProfileSyncListener;
    }

    @Override
    public void onComplete() {
        this.owner.activity.refreshLoginState();
        EventBus.getDefault().post(new EventMessage(101));
    }
}
