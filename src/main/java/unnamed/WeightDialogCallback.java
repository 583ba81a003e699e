/*
 * Implements WeightDialog.SaveListener with an empty onSave and keeps a reference to the
 * WeightAddClickListener that created it.
 */
package unnamed;

import running.tracker.gps.map.dialog.weightdailog.WeightDialog;

/**
 * Save listener of the weight dialog opened from the add button. The chosen weight reaches the
 * fragment through WeightDialog.WeightCallback (onWeightChosen), which saves and reloads, so a
 * save needs nothing more here.
 */
class WeightDialogCallback implements WeightDialog.SaveListener {
    final WeightAddClickListener owner;

    WeightDialogCallback(WeightAddClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSave() {
    }
}
