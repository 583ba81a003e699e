/*
 * Wraps a call to bindServiceDelayed on the given presenter in a Runnable for whatever schedules
 * it.
 */
package unnamed;

class ReloadTask implements Runnable {
        final PlanWorkoutPresenter owner;

        ReloadTask(PlanWorkoutPresenter planWorkoutPresenter) {
            this.owner = planWorkoutPresenter;
        }

        @Override
        public void run() {
            this.owner.bindServiceDelayed();
        }
    }
