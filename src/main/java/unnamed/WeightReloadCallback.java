/*
 * A reload callback for WeightChartFragment that scrolls to the stored selectedIndex.
 */
package unnamed;

/**
 * After a weight was saved, centres the day it was saved for.
 */
class WeightReloadCallback implements WeightChartFragment.LoadCallback {
    final WeightChartFragment fragment;

    WeightReloadCallback(WeightChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded() {
        // Uses the index kept on the fragment rather than deriving it from a date.
        fragment.moveToIndex(fragment.selectedIndex);
    }
}
