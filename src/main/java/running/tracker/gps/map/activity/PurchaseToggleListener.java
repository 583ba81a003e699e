/*
 * Passes each new checked state of the switch to PurchaseUtils.setPurchaseEnabled, always with
 * false as the middle argument, so the stored setting follows the switch on every toggle.
 */
package running.tracker.gps.map.activity;

import android.widget.CompoundButton;

import running.tracker.gps.map.iap.purchase.PurchaseUtils;

class PurchaseToggleListener implements CompoundButton.OnCheckedChangeListener {
    final TestWorkoutActivity activity;

    PurchaseToggleListener(TestWorkoutActivity testWorkoutActivity) {
        this.activity = testWorkoutActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        PurchaseUtils.setPurchaseEnabled(this.activity, false, z);
    }
}
