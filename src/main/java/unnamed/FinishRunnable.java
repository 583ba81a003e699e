/*
 * Passes the holder's activity to ExitHelper.access$2200, then finishes that activity; a null
 * activity makes it do nothing.
 */
package unnamed;

class FinishRunnable implements Runnable {
  final ActivityHolder owner;

  FinishRunnable(ActivityHolder holder) {
    this.owner = holder;
  }

  @Override
  public void run() {
    ActivityHolder holder = owner;
    if (holder.activity == null) {
      return;
    }
   ExitHelper.access$2200(holder.helper, holder.activity);
    owner.activity.finish();
  }
}
