/*
 * Spinner listener that stores the chosen position in owner.selectedIndex. When the selection is
 * cleared, the old index stays in place.
 */
package running.tracker.gps.map.utils;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final AppConfigInit owner;

    SpinnerSelectionListener(AppConfigInit appConfigInit) {
        this.owner = appConfigInit;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long itemId) {
        this.owner.selectedIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
