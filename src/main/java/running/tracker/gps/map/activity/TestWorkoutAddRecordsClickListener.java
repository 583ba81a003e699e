/*
 * Passes a fixed JSON array to WaterGoalStore.setWaterHistory when tapped, then shows a short
 * toast. This gives the test screen sample water history without any real entries. Each array
 * element is an object with one key and one amount.
 */
package running.tracker.gps.map.activity;

import android.view.View;
import android.widget.Toast;

import running.tracker.gps.map.utils.WaterGoalStore;

class TestWorkoutAddRecordsClickListener implements View.OnClickListener {
    final TestWorkoutActivity activity;

    TestWorkoutAddRecordsClickListener(TestWorkoutActivity testWorkoutActivity) {
        this.activity = testWorkoutActivity;
    }

    @Override
    public void onClick(View view) {
        String waterStr = "[{\"1565407646654\":1500},{\"1565494073992\":2700},{\"1565580486410\":\"900\"},{\"1565666893960\":3000},{\"1565753305819\":2700},{\"1565839788888\":3300},{\"1566012598729\":1800},{\"1566099008499\":2400}]";
        WaterGoalStore.getInstance().setWaterHistory(this.activity, waterStr);
        Toast.makeText(this.activity, "添加完成", Toast.LENGTH_SHORT).show();
    }
}
