/*
 * A LoadCallback that WeightChartFragment runs after a reload, moving the list back to
 * selectedDate.
 */
package unnamed;

/**
 * After a reload for a changed unit, centres the selected day again.
 */
class UnitReloadCallback implements WeightChartFragment.LoadCallback {
    final WeightChartFragment fragment;

    UnitReloadCallback(WeightChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded() {
        long day = fragment.selectedDate;
        // The target index is the day's distance from the start of its year, plus one.
        fragment.moveToIndex(fragment.daysBetween(fragment.yearStart(day), day) + 1);
    }
}
