/*
 * Callback contract for a media session becoming ready, its integer playback state, and its
 * metadata packed into a Bundle.
 */
package running.tracker.gps.map.helpers;

import android.os.Bundle;

public interface MusicListener {
    void onConnected();
    void onPlaybackStateChanged(int state);
    void onMetadataChanged(Bundle data);
}
