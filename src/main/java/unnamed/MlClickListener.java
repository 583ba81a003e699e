/*
 * Click handler for one cup-size row of CupMlAdapter. Each row gets its own instance, which holds
 * that row's position.
 */
package unnamed;

import android.view.View;

/**
 * Sends the cup-size position captured at construction to the adapter's listener; clicks are
 * dropped while no listener is set.
 */
class MlClickListener implements View.OnClickListener {
    final WaterGoalFragment.CupMlAdapter adapter;
    final int position;

    MlClickListener(WaterGoalFragment.CupMlAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The field is read on every click, so a listener set after the row was bound still hears
        // it.
        if (this.adapter.listener != null) {
            this.adapter.listener.onSelect(this.position);
        }
    }
}
