/*
 * Builds test data for TestWorkoutActivity off the UI thread. It calls
 * SimulationHelper.prepareSimulation repeatCount times with the same two values, then posts
 * AddSuccessRunnable to the UI thread. TestWorkoutStartListener creates it only after all three
 * inputs parse as positive.
 */
package running.tracker.gps.map.activity;

import org.json.JSONException;

import running.tracker.gps.map.utils.SimulationHelper;

class DataGenerateThread extends Thread {
    final TestWorkoutStartListener owner;
    final int repeatCount;
    /**
     * firstValue and secondValue go unchanged into every prepareSimulation call, taken from the
     * time and map-number fields.
     */
    final int firstValue;
    final int secondValue;

    DataGenerateThread(TestWorkoutStartListener owner, int repeatCount, int firstValue, int secondValue) {
        this.owner = owner;
        this.repeatCount = repeatCount;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public void run() {
        super.run();
        for (int i = 0; i < repeatCount; i++) {
            // A JSONException ends only that pass and the loop continues.
            try {
                SimulationHelper.prepareSimulation(owner.activity, firstValue, secondValue);
            } catch (JSONException e) {
                e.printStackTrace();
                StackTraceElement[] elements = e.getStackTrace();
                int length = elements.length;
                String trace = "";
                for (int j = 0; j < length; j++) {
                    StackTraceElement element = elements[j];
                    trace = trace + "File:" + element.getClassName() + ", Line: " + element.getLineNumber() + ", MethodName:" + element.getMethodName() + " \r\n";
                }
            }
        }
        // This posts once after the loop, even if every pass threw.
        owner.activity.runOnUiThread(new AddSuccessRunnable(this));
    }
}
