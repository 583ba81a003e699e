/*
 * Adapts media session controller events to a weakly held MusicListener. Session readiness becomes
 * onConnected, a playback state object is reduced to its integer state code, and metadata is
 * repacked into a Bundle with optional artwork and title. Null states or metadata, and a collected
 * listener, are ignored.
 */
package running.tracker.gps.map.helpers;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.lang.ref.WeakReference;

public class MediaControllerCallback<T extends MusicListener> extends MediaControllerCompat.Callback {

    private WeakReference<T> listenerRef = null;

    public MediaControllerCallback(T listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onSessionReady() {
        super.onSessionReady();

        MusicListener listener = listenerRef.get();
        if (listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);

        MusicListener listener = listenerRef.get();
        if (listener != null && state != null) {
            listener.onPlaybackStateChanged(state.getState());
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);

        MusicListener listener = listenerRef.get();
        if (listener != null && metadata != null) {
            Bundle data = new Bundle();

            // try to get bitmap from metadata
            Bitmap bitmap = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART);

            // Album art is used only when the track's own art is absent. If neither exists, the
            // Bundle has no "key_bmp" entry.
            if (bitmap == null) {
                bitmap = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART);
            }
            if (bitmap != null) {
                data.putParcelable("key_bmp", bitmap);
            }

            // try to get music title from metadata
            String title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
            if (title != null) {
                data.putString("key_title", title);
            }

            // The Bundle is delivered even when it has neither artwork nor title, so receivers
            // must check each key before using it.
            listener.onMetadataChanged(data);
        }
    }

}
