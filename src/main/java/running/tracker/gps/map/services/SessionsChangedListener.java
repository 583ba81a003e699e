/*
 * Debounces active media session changes for MusicControllerService. Each change posts message 16
 * to the service's serviceHolder after 500 ms unless one is already queued, so a burst of changes
 * yields a single message.
 */
package running.tracker.gps.map.services;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import java.util.List;

class SessionsChangedListener implements MediaSessionManager.OnActiveSessionsChangedListener {

     final MusicControllerService service;

    SessionsChangedListener(MusicControllerService service) {
        this.service = service;
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        if (!service.serviceHolder.hasMessages(16)) {
            service.serviceHolder.sendEmptyMessageDelayed(16, 500L);
        }
    }
}
