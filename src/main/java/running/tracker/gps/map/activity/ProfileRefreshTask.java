/*
 * Runnable that asks the profile activity to start a sync, passing false.
 */
package running.tracker.gps.map.activity;

class ProfileRefreshTask implements Runnable
{
    final MyProfileActivity activity;

    ProfileRefreshTask(MyProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        this.activity.startSync(false);
    }
}
