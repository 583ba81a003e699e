/*
 * Runnable that, when run, calls refresh on the activity reached through the listener's owner and
 * parent chain.
 */
package running.tracker.gps.map.activity;

class RefreshTask implements Runnable {
    final AnimatorEndListener host;

    RefreshTask(AnimatorEndListener animatorEndListener) {
        this.host = animatorEndListener;
    }

    @Override
    public void run() {
        this.host.owner.parent.activity.refresh();
    }
}
