/*
 * Robolectric test that starts a WorkoutActivity with both services bound in-process, starts the
 * workout, and then drives the music bar's buttons against a fake media session for the chosen
 * player package. The setup registers each service's binder with the shadow application so the
 * activity's bind calls reach these instances. The teardown destroys them and resets static
 * workout flags so the next test starts idle. The test checks the notification-access prompt
 * first, then grants access, adds the fake session and resumes the activity before pressing any
 * button.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.ISessionController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Process;
import android.provider.Settings;

import com.gses.paobujilu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import running.tracker.gps.map.activity.WorkoutActivity;
import running.tracker.gps.map.services.MusicControllerService;
import running.tracker.gps.map.services.WorkOutService;
import running.tracker.gps.map.utils.MediaPlayerUtils;
import running.tracker.gps.map.utils.StoreCaches;

/** Job 60: the music bar of a running workout controls the player app the user picked. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerFragmentTest {
    /**
     * The same value is set as the chosen player and as the fake controller's package name.
     */
    private static final String PLAYER = "com.example.player";

    private Application app;
    /**
     * These controllers are kept in fields so the After method can tear them down.
     */
    private ServiceController<WorkOutService> workoutService;
    private ServiceController<MusicControllerService> musicService;
    private ActivityController<WorkoutActivity> controller;

    @Before
    public void startRunWithMusic() {
        StoreCaches.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        workoutService = Robolectric.buildService(WorkOutService.class).create();
        // Registers by component, so a bind to WorkOutService receives the binder of the instance
        // created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WorkOutService.class),
                workoutService.get().onBind(new Intent(app, WorkOutService.class)));
        musicService = Robolectric.buildService(MusicControllerService.class).create();
        Intent music = new Intent(app, MusicControllerService.class);
        // The music service is registered for this exact Intent together with its component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(music,
                new ComponentName(app, MusicControllerService.class), musicService.get().onBind(music));
        MediaPlayerUtils.setMusicPlayer(app, PLAYER);

        // WorkoutActivity.start needs an Activity to launch from. The Intent it starts is taken
        // from the host's shadow and used to build the real WorkoutActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WorkoutActivity.start(host, false, true);
        controller = Robolectric.buildActivity(WorkoutActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // Advances the main looper clock by one second so delayed setup work runs before the start
        // button is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        controller.get().findViewById(R.id.cv_start).performClick();
        // Four more seconds after the start click let delayed work from it run before any test
        // begins.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
    }

    @After
    public void closeWorkout() {
        // The activity goes through pause, stop and destroy before the services it bound are
        // destroyed.
        controller.pause().stop().destroy();
        workoutService.destroy();
        musicService.destroy();
        // These static fields outlive the activity, so they are reset by hand for the next test.
        AppState.workoutState = 0;
        AppState.pauseState = 0;
        WorkoutFragment.isWorkoutActive = false;
    }

    @Test
    public void asksForNotificationAccessThenSendsTheButtonsToThePlayersSession() {
        Activity activity = controller.get();
        // With no notification access granted yet, a button press shows the permission dialog
        // instead of sending a command.
        activity.findViewById(R.id.iv_music_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MusicPermissionDialog);
        // The settings Intent is read from the application's shadow, not from the activity's.
        dialog.findViewById(R.id.tv_confirm_button).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());

        // The user grants access; the player has an active media session, which records the
        // commands its controller sends.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MusicControllerService.class).flattenToString());
        // Names of the commands the fake session receives, in the order they arrive.
        List<String> commands = new ArrayList<>();
        ISessionController session = (ISessionController) Proxy.newProxyInstance(
                ISessionController.class.getClassLoader(), new Class<?>[]{ISessionController.class},
                (proxy, method, args) -> {
                    // Only void methods are recorded, so getter calls made while reading the
                    // session stay out of the list.
                    if (method.getReturnType() == void.class) {
                        commands.add(method.getName());
                    }
                    // Methods returning int get 0 and all others get null, since a null for a
                    // primitive return would fail when unboxed.
                    return method.getReturnType() == int.class ? 0 : null;
                });
        // The token wraps the proxy under this process's uid.
        MediaController player = new MediaController(app, new MediaSession.Token(Process.myUid(), session));
        shadowOf(player).setPackageName(PLAYER);
        // The playing state is why the play/pause button is expected to send pause rather than
        // play.
        shadowOf(player).setPlaybackState(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        // Adding the controller to the session manager's shadow makes it listed as an active
        // session.
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(player);
        // Pausing and resuming lets the activity check access again and reach the session that is
        // now listed.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.iv_music_play_pause).performClick();
        activity.findViewById(R.id.iv_music_next).performClick();
        activity.findViewById(R.id.iv_music_pre).performClick();
        // The bound service listens to the player's session; then each button sends its command.
        assertEquals(Arrays.asList("registerCallback", "pause", "next", "previous"), commands);

        // The player then reports no playback state at all; the music bar takes it without crashing.
        shadowOf(player).executeOnPlaybackStateChanged(null);
        // The only check after the null state is that the activity is not finishing.
        assertFalse(activity.isFinishing());
    }
}
