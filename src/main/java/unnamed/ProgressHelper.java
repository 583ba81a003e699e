/*
 * Base fragment that holds the host's Callback in a public field set by setListener, and provides
 * a default onKeyDown that handles no key.
 */
package unnamed;

import android.view.KeyEvent;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.base.BaseFragment;

/**
 * Base of the screens shown over a plan workout (warm-up, content, pause, lock). The host activity
 * passes itself in as a Callback, and forwards key presses through onKeyDown.
 */
public class ProgressHelper extends BaseFragment {
    /**
     * Null until setListener is called, so subclasses must check it before use.
     */
    public Callback listener;

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /**
     * Returns true when the key press was handled here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, so the caller treats every key as unhandled unless a subclass overrides
        // this and consumes the key.
        return false;
    }

    /**
     * What these screens ask of the plan workout host.
     */
    public interface Callback {
        boolean isReverse();

        void showExitFragment();

        void setMusicHidden(boolean musicHidden);

        ArrayList<Integer> getSegmentDurations();

        int getSegmentCount();

        int getStatusBarHeight();

        List<LatLng> getRoutePoints();

        void resetSegmentAndPause();

        void setPauseOverlay(boolean show, boolean showOnlyWhenUsingMap);

        void resumeOrExit(boolean resume, boolean cancel);

        void setTrackingPaused(boolean paused);

        void setPaused(boolean paused);

        boolean isPaused();

        /**
         * The exit dialog's answer comes back through the given ConfirmSkipWarmUpDialog.Listener.
         */
        void showExitDialog(ConfirmSkipWarmUpDialog.Listener callback);
    }
}
