/*
 * Passes a fixed JSON array to WeightStore.saveWeightJson when tapped, then shows a short toast.
 * This gives the test screen sample weight data; each element is an object with one key and a
 * string value.
 */
package running.tracker.gps.map.activity;

import android.view.View;
import android.widget.Toast;

import running.tracker.gps.map.utils.WeightStore;

class TestWorkoutAddSamplesClickListener implements View.OnClickListener {
    final TestWorkoutActivity activity;

    TestWorkoutAddSamplesClickListener(TestWorkoutActivity testWorkoutActivity) {
        this.activity = testWorkoutActivity;
    }

    @Override
    public void onClick(View view) {
        String waterStr = "[{\"1565062283138\":\"120.0\"},{\"1565580678120\":\"70.0\"},{\"1565753460701\":\"50.0\"},{\"1565926270125\":\"70.0\"},{\"1566099055598\":\"70.0\"},{\"1566357994634\":\"70.0\"}]";
        WeightStore.saveWeightJson(this.activity, waterStr);
        Toast.makeText(this.activity, "添加完成", Toast.LENGTH_SHORT).show();
    }
}
