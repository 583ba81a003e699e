/*
 * A Runnable held by PlanWorkoutPresenter that replays a GPS-info update through the presenter's
 * own onAction.
 */
package unnamed;

/**
 * Posted one second after a plan workout starts: gives the screen the GPS state at once, since the
 * service only broadcasts it when it changes.
 */
class WorkoutStartedTask implements Runnable {
    final PlanWorkoutPresenter owner;

    WorkoutStartedTask(PlanWorkoutPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Skips when the view is gone or has no activity, because onAction takes that activity as
        // its first argument.
        if (owner.view != null && owner.view.getActivity() != null) {
            owner.onAction(owner.view.getActivity(), "running.tracker.gps.map.ACTION_LOCAL_BROADCAST_UPDATE_GPS_INFO", null);
        }
    }
}
