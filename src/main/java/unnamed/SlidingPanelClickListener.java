/*
 * Resets the panel's selectedOption to 0 and refreshes its views; if 0 is already selected it
 * returns early, so no refresh happens.
 */
package unnamed;

import android.view.View;

class SlidingPanelClickListener implements android.view.View.OnClickListener {

    final UnitSettingsPanel owner;

    SlidingPanelClickListener(UnitSettingsPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View view) {
        if (owner.selectedOption == 0) {
            return;
        } else {
            owner.selectedOption = 0;
            owner.refreshViews();
            return;
        }
    }
}
