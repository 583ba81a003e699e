/*
 * Load callback that scrolls a WeightChartFragment to the index of its selectedDate.
 */
package unnamed;

/**
 * After the first load of a chart, centres the selected day (today).
 */
class SetupLoadCallback implements WeightChartFragment.LoadCallback {
    final WeightChartFragment fragment;

    SetupLoadCallback(WeightChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded() {
        // Same index as the fragment's dayIndex: days since January 1 plus one.
        long day = fragment.selectedDate;
        // Example: for February 1, daysBetween gives 31, so index 32 is centred.
        fragment.moveToIndex(fragment.daysBetween(fragment.yearStart(day), day) + 1);
    }
}
