/*
 * Caps the distance, time and pace text sizes at one eighth of the screen width in pixels, only
 * while the fragment is attached.
 */
package unnamed;

import android.util.TypedValue;

import running.tracker.gps.map.utils.DensityUtils;

class TextSizeLimiter implements Runnable {
    final DetailsMapFragment owner;

    TextSizeLimiter(DetailsMapFragment detailsMapFragment) {
        this.owner = detailsMapFragment;
    }

    @Override
    public void run() {
        if (owner.isAdded()) {
            float textSize = owner.distanceTv.getTextSize();
            float sizeLimit = (float) (DensityUtils.getScreenWidth(owner.getActivity()) / 8);
            // Only distanceTv is compared; when it exceeds the cap all three views get it, e.g. a
            // 1080 px width gives 135 px.
            if (textSize > sizeLimit) {
                owner.distanceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLimit);
                owner.timeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLimit);
                owner.avgPaceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeLimit);
            }
        }
    }
}
