/*
 * Scroll listener that sets the alpha of the fragment's top layout and app bar from the scroll
 * offset, so that one fades out as the other fades in.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

/**
 * Cross-fades the top layout into the app bar as the page scrolls over the top layout's height.
 */
class MineScrollListener implements NestedScrollView.OnScrollChangeListener {
    final MineFragment fragment;

    MineScrollListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int height = fragment.topLayout.getHeight();
        // If the height is 200 and scrollY is 50, the ratio is 0.25, the top layout's alpha is
        // 0.75 and the app bar's is 0.25. A height of 0 gives a ratio of 1. The clamp keeps both
        // alphas within 0..1 when scrollY passes the height.
        float ratio = height <= 0 ? 1f : Math.min(1f, Math.max(0f, (float) scrollY / height));
        fragment.topLayout.setAlpha(1f - ratio);
        fragment.appBar.setAlpha(ratio);
    }
}
