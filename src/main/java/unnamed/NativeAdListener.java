/*
 * Callback for one native ad request: a click, a loaded view ready to place, or a failure with its
 * AdError.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Hears what happens to a native ad request.
 */
public interface NativeAdListener {
    void onAdClicked(Context context);

    void onAdLoaded(Context context, View view);

    void onAdFailed(Context context, AdError adError);
}
