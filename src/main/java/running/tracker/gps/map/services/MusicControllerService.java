/*
 * A notification-listener service that lets the app follow and control another app's music
 * playback. startListening takes the player package from MediaPlayerUtils and connects through up
 * to three routes: a MediaController session callback on API 21 and later, a MusicServiceConnector
 * fallback, and a RemoteController registered with AudioManager. Metadata and play state from
 * whichever route is active become a Bundle or an int for the MusicListener. dispatchMediaKey and
 * sendMediaKey send commands back. unregisterMediaSession tears the routes down, and onDestroy
 * also removes the active-sessions listener.
 */
package running.tracker.gps.map.services;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;
import java.util.List;

import running.tracker.gps.map.helpers.MusicListener;
import running.tracker.gps.map.helpers.MusicServiceConnector;
import running.tracker.gps.map.helpers.WeakHandler;
import running.tracker.gps.map.utils.MediaPlayerUtils;

import unnamed.ServiceBinder;

@TargetApi(value = VERSION_CODES.KITKAT)
public class MusicControllerService extends NotificationListenerService implements RemoteController.OnClientUpdateListener, WeakHandler.MessageListener {

    /**
     * Created in onCreate and returned by onBind for every intent.
     */
    private ServiceBinder<MusicControllerService> binder;
    /**
     * Created in onCreate; through onMessage, a message with what 16 re-runs registerMediaSession.
     */
    WeakHandler<MusicControllerService> serviceHolder;
    /**
     * Fallback connection, created lazily in registerMediaSession and used only while no
     * MediaController is held.
     */
    MusicServiceConnector compatController;
    private MusicListener listener;
    /**
     * Set and cleared together with mediaController; the pair is unregistered as one.
     */
    SessionCallback<MusicListener> callback;
    /**
     * Added at most once in registerMediaSession and removed only in onDestroy.
     */
    MediaSessionManager.OnActiveSessionsChangedListener sessionsListener;
    private RemoteController remoteController;
    MediaController mediaController;

    public MusicControllerService() {
        mediaController = null;
        callback = null;
        sessionsListener = null;
        compatController = null;
        serviceHolder = null;
    }

    /**
     * registerMediaSession runs first, and its result is OR-ed with the RemoteController
     * registration. The RemoteController is therefore kept if either route succeeded: a matched
     * session keeps it even when registerRemoteController throws.
     */
    public void startListening(MusicListener listener) {
        this.listener = listener;
        boolean res = registerMediaSession();
        remoteController = new RemoteController(this, this);
        // Artwork from this route is requested at 400x400 pixels.
        remoteController.setArtworkConfiguration(400, 400);
        AudioManager mAudioManager = (AudioManager) MusicControllerService.this.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            try {
                // A throw here is swallowed and leaves res as the session result alone.
                res |= mAudioManager.registerRemoteController(remoteController);
            } catch (Exception e) {
            }

            if (!res) {
                remoteController = null;
            }
        }
    }

    /**
     * Returns true once a session callback or the compat connector is attached for the wanted
     * package. An empty package name, or a disabled notification listener, returns false at once.
     */
    public boolean registerMediaSession() {
        String wantedPackage = MediaPlayerUtils.getMusicPlayerPackage(this);
        if (!TextUtils.isEmpty(wantedPackage)) {
            if (!MediaPlayerUtils.isNotificationListenerEnabled(MusicControllerService.this)) {
                return false;
            }

            if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                MediaSessionManager manager = (MediaSessionManager) MusicControllerService.this.getSystemService(Context.MEDIA_SESSION_SERVICE);
                if (manager != null) {
                    // Drops the previous session callback and controller, so re-registering never
                    // leaves two callbacks delivering to the listener.
                    if (mediaController != null && callback != null) {
                        mediaController.unregisterCallback(callback);
                        mediaController = null;
                        compatController = null;
                        callback = null;
                    }

                    // The ComponentName names this service, which the session manager expects to
                    // be an enabled notification listener.
                    if (sessionsListener == null) {
                        sessionsListener = new SessionsChangedListener(this);
                        manager.addOnActiveSessionsChangedListener(sessionsListener,
                                new ComponentName(this, MusicControllerService.class));
                    }
                    List<MediaController> list = manager.getActiveSessions(
                            new ComponentName(this, MusicControllerService.class));
                    // The first active session whose package matches wins. If none matches,
                    // mediaController stays null.
                    for (MediaController controller : list) {
                        String pkg = controller.getPackageName();
                        Log.d("MusicInfo", "Controller: from " + pkg + ", want " + wantedPackage);
                        if (wantedPackage.equals(pkg)) {
                            mediaController = controller;
                            break;
                        }
                    }
                    if (mediaController != null) {
                        Log.d("MusicInfo", "registerMediaSession api21");
                        callback = new SessionCallback<>(listener);
                        mediaController.registerCallback(callback);
                        return true;
                    }
                }
            }
            // Fallback whenever no MediaController is held. An existing connector is reused, and a
            // failed connect lets the method return false.
            if (mediaController == null) {
                if (compatController == null) {
                    compatController = new MusicServiceConnector();
                }
                if (compatController.connect(MusicControllerService.this, wantedPackage, listener)) {
                    Log.d("MusicInfo", "registerMediaSession compat");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The listener is cleared first, so RemoteController callbacks arriving during teardown
     * deliver nothing. The sessions listener is left in place for onDestroy.
     */
    public void unregisterMediaSession() {
        listener = null;
        if (mediaController != null && callback != null) {
            if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                mediaController.unregisterCallback(callback);
            }
            mediaController = null;
            callback = null;
        }
        if (compatController != null) {
            compatController.disconnect();
            compatController = null;
        }
        if (remoteController != null) {
            AudioManager mAudioManager = (AudioManager) MusicControllerService.this.getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mAudioManager.unregisterRemoteController(remoteController);
                remoteController = null;
            }
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onClientChange(boolean clearing) {
        Log.d("MusicInfo", "onClientChange " + clearing);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        Log.d("MusicInfo", "onClientPlaybackStateUpdate " + state);

        if (listener != null) {
            listener.onPlaybackStateChanged(mapPlaybackState(state));
        }
    }

    // Maps RemoteControlClient play states to PlaybackState states
    private int mapPlaybackState(int oldState) {
        // Example: PLAYSTATE_PLAYING becomes 3, the same value as PlaybackState.STATE_PLAYING, so
        // listeners see one numbering for both routes. An unknown state gives 0, the value of
        // STATE_NONE.
        switch (oldState) {
            case RemoteControlClient.PLAYSTATE_STOPPED:
                return 1;
            case RemoteControlClient.PLAYSTATE_PAUSED:
                return 2;
            case RemoteControlClient.PLAYSTATE_PLAYING:
                return 3;
            case RemoteControlClient.PLAYSTATE_FAST_FORWARDING:
                return 4;
            case RemoteControlClient.PLAYSTATE_REWINDING:
                return 5;
            case RemoteControlClient.PLAYSTATE_BUFFERING:
                return 6;
            case RemoteControlClient.PLAYSTATE_ERROR:
                return 7;
        }
        return 0;

    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        Log.d("MusicInfo", "onClientTransportControlUpdate " + transportControlFlags);
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        Log.d("MusicInfo", "onClientMetadataUpdate " + metadataEditor.toString());
        // Builds the same Bundle keys as SessionCallback, key_bmp and key_title, leaving out any
        // key whose value is null, so the listener handles both routes alike.
        if (listener != null) {
            Bundle data = new Bundle();
            Bitmap art = metadataEditor.getBitmap(100, null);
            if (art != null) {
                data.putParcelable("key_bmp", art);
            }
            String title = metadataEditor.getString(7, null);
            if (title != null) {
                data.putString("key_title", title);
            }
            listener.onMetadataChanged(data);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        binder = new ServiceBinder<>(this);
        serviceHolder = new WeakHandler<>(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // All routes are torn down first; the active-sessions listener needs its own removal
        // because unregisterMediaSession does not touch it.
        unregisterMediaSession();

        if (sessionsListener != null && Build.VERSION.SDK_INT >= 21) {
            MediaSessionManager manager = (MediaSessionManager) MusicControllerService.this.getSystemService(Context.MEDIA_SESSION_SERVICE);
            if (manager != null) {
                manager.removeOnActiveSessionsChangedListener(sessionsListener);
            }

            sessionsListener = null;
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        Log.d("MusicInfo", "onClientPlaybackStateUpdate " + state + ", " + stateChangeTimeMs + ", " + currentPosMs + ", " + speed);

        if (listener != null) {
            listener.onPlaybackStateChanged(mapPlaybackState(state));
        }
    }

    public void onClientSessionEvent(String event, Bundle extras) {
    }

    /**
     * Drops references only. Unlike unregisterMediaSession, the callback is not unregistered, the
     * connector is cleared rather than disconnected, and the listener stays set.
     */
    public void resetSession() {
        mediaController = null;
        callback = null;
        if (compatController != null) {
            compatController.clear();
        }
    }

    /**
     * With a controller on API 21 and later, returns true for any key code, including ones the
     * switch ignores. Otherwise the compat connector decides. Returns false when neither route
     * exists.
     */
    public boolean dispatchMediaKey(int keyCode) {
        if (mediaController != null && Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // A missing playback state counts as not playing, so the toggle starts
                    // playback.
                    if (mediaController.getPlaybackState() != null) {
                        if (mediaController.getPlaybackState().getState() != PlaybackState.STATE_PLAYING) {
                            mediaController.getTransportControls().play();
                        } else {
                            mediaController.getTransportControls().pause();
                        }
                    } else {
                        mediaController.getTransportControls().play();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    mediaController.getTransportControls().skipToNext();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    mediaController.getTransportControls().skipToPrevious();
                    break;
            }
            return true;
        }
        if (compatController != null) {
            // Old mechanism
            return compatController.handleMediaKey(keyCode);
        }
        return false;
    }

    @Override
    public void onMessage(Message msg) {
        // Only code 16 re-runs registerMediaSession; every other code is ignored.
        if (msg.what == 16) {
            registerMediaSession();
        }
    }

    /**
     * Sends a full press, a down event then an up event, and returns true only if both were
     * accepted. Only the RemoteController route is used, unlike dispatchMediaKey.
     */
    public boolean sendMediaKey(int keyCode) {
        boolean success = false;
        if (remoteController != null) {
            KeyEvent keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            success = remoteController.sendMediaKeyEvent(keyDown);
            KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
            success &= remoteController.sendMediaKeyEvent(keyUp);
        }
        return success;
    }


    /**
     * Holds the listener weakly, so a registered callback does not keep it alive; once it is
     * collected, every event is dropped.
     */
    @TargetApi(value = VERSION_CODES.LOLLIPOP)
    static class SessionCallback<T extends MusicListener> extends MediaController.Callback {
        private WeakReference<T> listenerRef;

        public SessionCallback(T paramT) {
            this.listenerRef = new WeakReference<>(paramT);
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            super.onMetadataChanged(metadata);

            MusicListener listener = listenerRef.get();
            if (listener != null) {
                Bundle data = new Bundle();
                // A null metadata still delivers an empty Bundle to the listener.
                if (metadata != null) {
                    // METADATA_KEY_ART is preferred, with album art as the fallback.
                    Bitmap art = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
                    if (art == null) {
                        art = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
                    }
                    if (art != null) {
                        data.putParcelable("key_bmp", art);
                    }
                    String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                    if (title != null) {
                        data.putString("key_title", title);
                    }
                }
                listener.onMetadataChanged(data);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);
            MusicListener listener = listenerRef.get();
            // Null states are dropped, and the framework state int is forwarded unchanged,
            // matching what mapPlaybackState yields for the older route.
            if (listener != null && state != null) {
                listener.onPlaybackStateChanged(state.getState());
            }
        }


        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();

            MusicListener listener = listenerRef.get();
            if (listener != null) {
                // A destroyed session is reported through onConnected; the listener gets no
                // separate destroy event.
                listener.onConnected();
            }
        }

    }

}
