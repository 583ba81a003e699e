/*
 * Runnable that updates the workout service's notification with the pause flag and then redraws
 * the fragment.
 */
package unnamed;

/**
 * One second after a start: puts up the ongoing workout notification and draws the first numbers.
 */
class StartWorkoutRunnable implements Runnable {
    final WorkoutFragment owner;

    StartWorkoutRunnable(WorkoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Without a service the notification is skipped, but the UI is still refreshed.
        if (owner.workoutService != null) {
            owner.workoutService.updateNotification(AppState.pauseState == 1);
        }
        owner.refreshUi();
    }
}
