package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.SimulationHelper;

/**
 * Configures a simulation from sampleWorkoutOne and 0.8 off the UI thread.
 */
class TestWorkoutThread extends Thread {
    final TestWorkoutRunListener task;

    TestWorkoutThread(TestWorkoutRunListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        super.run();
        SimulationHelper.configureSimulation(task.activity, SimulationHelper.sampleWorkoutOne, 0.8);
        // The toast is posted only after configureSimulation returns.
        task.activity.runOnUiThread(new RouteAddSuccessRunnable(this));
    }
}
