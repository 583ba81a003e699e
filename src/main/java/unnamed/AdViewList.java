/*
 * An ArrayList of AdChannel that also carries a NativeAdListener fixed at construction. AdLoader
 * walks it in list order and reports to that listener.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The channels to try for one native ad request, in order, with the listener that hears the
 * outcome.
 */
public class AdViewList extends ArrayList<AdChannel> {
    private final NativeAdListener listener;

    public AdViewList(NativeAdListener listener) {
        this.listener = listener;
    }

    public NativeAdListener getListener() {
        return listener;
    }
}
