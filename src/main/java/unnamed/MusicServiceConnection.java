/*
 * When the fragment binds to MusicControllerService, this stores the service in
 * fragment.musicService and registers fragment.musicCallback with it. A disconnect clears the
 * stored reference so the fragment no longer calls a service that is gone.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import running.tracker.gps.map.services.MusicControllerService;

/**
 * MusicPlayerFragment's connection to MusicControllerService: once bound, the service starts
 * reporting the player's state and track to the fragment's callback.
 */
class MusicServiceConnection implements ServiceConnection {
    final MusicPlayerFragment fragment;

    MusicServiceConnection(MusicPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A binder of another type is ignored, and musicService keeps its current value.
        if (!(service instanceof ServiceBinder)) {
            return;
        }
        Object bound = ((ServiceBinder) service).getService();
        // getService returns Object, so its type is checked before it is stored and listened to.
        if (bound instanceof MusicControllerService) {
            fragment.musicService = (MusicControllerService) bound;
            fragment.musicService.startListening(fragment.musicCallback);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.musicService = null;
    }
}
