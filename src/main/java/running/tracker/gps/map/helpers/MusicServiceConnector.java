/*
 * Connects to another app's media browser service, then builds a media controller from the session
 * token once the browser reports it is connected. connect resolves the service for a package,
 * drops any earlier controller callback and browser, and starts an asynchronous connection.
 * BrowserConnectionCallback then records the connection state and, while the context and listener
 * are still reachable, creates and registers the controller. handleMediaKey and refresh do nothing
 * useful until that callback has run. disconnect and clear release the shared fields.
 */
package running.tracker.gps.map.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;
import java.util.List;

import running.tracker.gps.map.utils.MediaPlayerUtils;

public class MusicServiceConnector {

    private MediaControllerCompat controller = null;
    private MediaControllerCallback<MusicListener> controllerCallback = null;
    private MediaBrowserCompat browser = null;
    private WeakReference<Context> contextRef = null;
    private WeakReference<MusicListener> callbackRef = null;
    /**
     * Holds 0 before any connection outcome, 1 after onConnected, -1 after suspension and -2 after
     * failure. handleMediaKey acts only when it is positive.
     */
    private int state = 0;

    /**
     * The session callback is unregistered before the controller is dropped so the listener stops
     * receiving events. Each half runs only if its objects exist, so calling this twice is
     * harmless.
     */
    public void disconnect() {
        // disconnect from controller
        if (controller != null && controllerCallback != null) {
            controller.unregisterCallback(controllerCallback);
            controller = null;
            controllerCallback = null;
        }

        // disconnect from browser
        if (browser != null) {
            browser.disconnect();
            browser = null;
        }
    }

    /**
     * The context and listener references are replaced before the lookup, even when it fails. Only
     * the first service matching pkgName is used. The method returns false, leaving the browser
     * and controller untouched, when none is found or its service info is incomplete. True means a
     * connection was started, not that it succeeded; the outcome arrives later in
     * BrowserConnectionCallback.
     */
    public boolean connect(Context context, String pkgName, MusicListener listener) {
        contextRef = new WeakReference<>(context);
        callbackRef = new WeakReference<>(listener);
        List<ResolveInfo> infos = MediaPlayerUtils.getMediaBrowserServices(context.getPackageManager(), pkgName, null);

        // find the media browser service
        if (infos.size() > 0) {
            ResolveInfo info = infos.get(0);
            if (info.serviceInfo != null && info.serviceInfo.packageName != null && info.serviceInfo.name != null) {
                Log.d("MusicInfo", "Connector: found service at " + pkgName);

                // try to disconnect from controller
                if (controller != null && controllerCallback != null) {
                    // The old callback is unregistered so the previous session stops reporting to
                    // the listener. The controller field itself keeps its old value until the new
                    // browser connects.
                    controller.unregisterCallback(controllerCallback);
                }

                // try to disconnect from previous browser;
                if (browser != null) {
                    browser.disconnect();
                }

                // create and connect new browser
                ComponentName service = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
                browser = new MediaBrowserCompat(context, service, new BrowserConnectionCallback(), null);
                browser.connect();

                return true;
            }
        }

        return false;
    }

    public boolean handleMediaKey(int keyCode) {
        // Returns false until a controller exists and the last connection outcome was onConnected.
        if (controller == null) {
            return false;
        }
        if (state <= 0) {
            return false;
        }

        switch (keyCode) {
            // A missing playback state, or any state other than playing (paused, stopped,
            // buffering), starts playback. Only STATE_PLAYING pauses.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (controller.getPlaybackState() == null) {
                    controller.getTransportControls().play();
                } else if (controller.getPlaybackState().getState() != PlaybackStateCompat.STATE_PLAYING) {
                    controller.getTransportControls().play();
                } else {
                    controller.getTransportControls().pause();
                }
                break;

            case KeyEvent.KEYCODE_MEDIA_NEXT:
                controller.getTransportControls().skipToNext();
                break;

            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                controller.getTransportControls().skipToPrevious();
                break;
        }

        // any key is reported as handled once connected
        return true;
    }

    /**
     * Hands the connected session's current playback state and track to the listener again; does
     * nothing before a controller exists.
     */
    public void refresh() {
        if (controller != null && controllerCallback != null) {
            // Calls the callback's handlers directly with the controller's current values, so the
            // listener receives them exactly as it would from a live change.
            controllerCallback.onPlaybackStateChanged(controller.getPlaybackState());
            controllerCallback.onMetadataChanged(controller.getMetadata());
        }
    }

    /**
     * Unlike disconnect, this only drops the references: it neither unregisters the callback nor
     * disconnects the browser.
     */
    public void clear() {
        controller = null;
        controllerCallback = null;
        browser = null;
    }

    /**
     * This is an inner class so its callbacks can write the connector's state, controller and
     * controllerCallback fields directly.
     */
    class BrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
        @Override
        public void onConnected() {
            super.onConnected();
            state = 1;
            Log.d("MusicInfo", "Connector: onConnected");

            if (contextRef != null && callbackRef != null) {
                Context context = contextRef.get();
                MusicListener listener = callbackRef.get();

                // A controller is built only while the context and listener are still alive and a
                // browser exists. The token check skips the case where the connected browser
                // exposes no session.
                if (context != null && listener != null && browser != null) {
                    try {
                        if (browser.getSessionToken() != null) {
                            controller = new MediaControllerCompat(context, browser.getSessionToken());
                            controllerCallback = new MediaControllerCallback<>(listener);
                            controller.registerCallback(controllerCallback);
                        }
                    } catch (Exception e) {
                        // other failures while creating the controller are ignored
                    }
                }
            }
        }

        @Override
        public void onConnectionFailed() {
            super.onConnectionFailed();
            state = -2;
            Log.d("MusicInfo", "Connector: onConnectionFailed");
        }

        @Override
        public void onConnectionSuspended() {
            super.onConnectionSuspended();
            state = -1;
            Log.d("MusicInfo", "Connector: onConnectionSuspended");
        }
    }
}
