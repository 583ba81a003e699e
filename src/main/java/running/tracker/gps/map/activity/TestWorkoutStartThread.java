/*
 * Worker thread that configures a simulated workout from sampleWorkoutTwo with the value 0.8, then
 * posts TestRouteAddRunnable to the UI thread to continue there.
 */
package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.SimulationHelper;

class TestWorkoutStartThread extends Thread {
    final TestWorkoutStartClickListener owner;

    TestWorkoutStartThread(TestWorkoutStartClickListener startClickListener) {
        this.owner = startClickListener;
    }

    @Override
    public void run() {
        super.run();
        SimulationHelper.configureSimulation(this.owner.activity, SimulationHelper.sampleWorkoutTwo, 0.8d);
        this.owner.activity.runOnUiThread(new TestRouteAddRunnable(this));
    }
}
