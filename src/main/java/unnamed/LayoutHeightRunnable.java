/*
 * Shrinks the report's app bar to 46% of the screen height when that comes to less than 335dp, and
 * otherwise leaves its height alone.
 */
package unnamed;

import android.view.ViewGroup;

import running.tracker.gps.map.utils.DensityUtils;

class LayoutHeightRunnable implements Runnable {

    final ReportFragment fragment;

    LayoutHeightRunnable(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = fragment.appBarLayout.getLayoutParams();
        // Skipped when the fragment is not added, because the height calculation needs its
        // activity.
        if (params == null || !fragment.isAdded()) {
            return;
        }
        // A 2000px screen gives 920px. That value is applied only if it is below 335dp converted
        // to pixels.
        int height = (int) (DensityUtils.getScreenHeight(fragment.getActivity()) * 0.46d);
        if (height < DensityUtils.dpToPx(fragment.getActivity(), 335.0F)) {
            params.height = height;
            fragment.appBarLayout.setLayoutParams(params);
        }
    }
}
