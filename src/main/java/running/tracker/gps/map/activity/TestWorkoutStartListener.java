/*
 * Reads the time, count and map-number fields from TestWorkoutActivity. When all three are
 * positive it starts DataGenerateThread, and otherwise it shows an "error" toast.
 */
package running.tracker.gps.map.activity;

import android.view.View;
import android.widget.Toast;

class TestWorkoutStartListener implements View.OnClickListener {
    final TestWorkoutActivity activity;

    TestWorkoutStartListener(TestWorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int time, num, mapNum;
        // Any field that fails to parse, an empty one included, zeroes all three values, so a
        // single bad entry rejects the whole request.
        try {
            time = Integer.valueOf(activity.workoutTimeEdit.getText().toString().trim());
            num = Integer.valueOf(activity.workoutNumEdit.getText().toString().trim());
            mapNum = Integer.valueOf(activity.workoutMapNumEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            time = num = mapNum = 0;
        }
        if (time > 0 && num > 0 && mapNum > 0) {
            // num becomes the repeat count, and time and mapNum become the thread's two values in
            // that order.
            new DataGenerateThread(this, num, time, mapNum).start();
            return;
        }
        Toast.makeText(activity, "error", 0).show();
    }
}
