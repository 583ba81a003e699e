/*
 * Drives a free run end to end under Robolectric. Each test binds WorkoutActivity's fragment to a
 * hand-built WorkOutService, starts a run through the 3-2-1 cover, and feeds the service's
 * LocationManager simulated GPS locations one second apart. Those steps should advance the shown
 * time and distance, which the tests check across pause, resume, screen recreation, screen off, a
 * settings change and a restore from WorkoutMemento. Run state sits in static fields of AppState,
 * WorkoutFragment, RunRecord and LocationFilter, so setup clears StoreCaches and teardown resets
 * the run flags before the activity and then the service are destroyed. The helpers watch the
 * ongoing notification to learn when the recorder's worker thread has ticked.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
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
import org.robolectric.shadows.ShadowPowerManager;

import java.util.concurrent.TimeUnit;

import running.tracker.gps.map.maps.views.LocationTrackerView;
import running.tracker.gps.map.services.WorkOutService;
import unnamed.AppState;
import unnamed.CoverFragment;
import unnamed.RunRecord;
import running.tracker.gps.map.utils.WorkoutMemento;
import running.tracker.gps.map.utils.WorkoutUtils;
import unnamed.LocationFilter;
import unnamed.WorkoutFragment;
import running.tracker.gps.map.utils.StoreCaches;

/**
 * Jobs 11, 13, 14, 15, 18 and 65: recording a free run in WorkoutActivity with WorkOutService, its
 * map following the fixes.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutActivityTest {
    /**
     * The notification test rebuilds a broadcast PendingIntent with this action and request code
     * 11. Because it passes FLAG_NO_CREATE, it gets back the intent the notification registered,
     * or null if none exists.
     */
    private static final String NOTIFY = "running.tracker.gps.map.ACTION_BROADCAST_NOTIFY_WORKOUT";

    private Application app;
    private ServiceController<WorkOutService> serviceController;
    private WorkOutService service;
    private ActivityController<WorkoutActivity> controller;
    private WorkoutActivity activity;
    /**
     * Each simulated step adds 0.000045° to lat, which is about 0.000045 × 111 km ≈ 5 m north.
     * fixTime advances 1000 ms per step.
     */
    private double lat = 31.2;
    private long fixTime = 1_700_000_000_000L;

    @Before
    public void openWorkout() {
        StoreCaches.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric runs no services: the fragment's bind gets the real service's binder.
        serviceController = Robolectric.buildService(WorkOutService.class).create();
        service = serviceController.get();
        // The service is created but never started, and this binder is what the fragment's
        // bindService call receives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WorkOutService.class),
                service.onBind(new Intent(app, WorkOutService.class)));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WorkoutActivity.start(host, false, true);
        // The intent WorkoutActivity.start sends is read from the host and built into the activity
        // under test.
        controller = Robolectric.buildActivity(WorkoutActivity.class, shadowOf(host).getNextStartedActivity());
        activity = controller.setup().get();
        // Advances the main looper a second so the startup work and the bind it posted run before
        // any test acts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void closeWorkout() {
        // The run is left first, so the screen releases its recorder, whose ticks would otherwise
        // reach the next test. Receivers left registered in the shared LocalBroadcastManager
        // would answer it too.
        leaveRun();
        // The activity goes down before the service it is bound to.
        controller.pause().stop().destroy();
        serviceController.destroy();
    }

    /**
     * Sets the static run flags back to their idle values. Teardown calls this, and so does the
     * memento test, which uses it to drop the run as a dead process would.
     */
    private void leaveRun() {
        // The run's state is static and would carry into the next test.
        AppState.workoutState = 0;
        AppState.pauseState = 0;
        WorkoutFragment.isWorkoutActive = false;
    }

    private WorkoutFragment fragment() {
        // Looked up by tag in the activity's fragment manager, whose child manager holds the cover
        // and exit dialog.
        return (WorkoutFragment) activity.getSupportFragmentManager().findFragmentByTag(WorkoutFragment.fragmentTag);
    }

    private String shownTime() {
        // The time reads as zero-padded "HH:MM:SS", so String.compareTo orders it like time:
        // "00:00:10" < "00:00:11".
        return ((TextView) activity.findViewById(R.id.title_num_1)).getText().toString();
    }

    private String shownDistance() {
        return ((TextView) activity.findViewById(R.id.title_num_2)).getText().toString();
    }

    private LocationManager gps() {
        // The service wraps its context for the language, so it holds its own LocationManager.
        return (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Start, then the 3-2-1 cover counts down and the run begins. */
    private void startRun() {
        activity.findViewById(R.id.cv_start).performClick();
        // Four seconds of looper time let the three-second cover finish and start the run.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("running after the 3-2-1 cover", 1, AppState.workoutState);
    }

    /**
     * One GPS fix 5 m north of the last, then one second passes. The recorder ticks on its worker
     * thread; a running tick ends in a fresh ongoing notification, which is awaited.
     */
    private void moveOneSecond(float accuracy, boolean ticks) throws InterruptedException {
        // Kept by reference: a new Notification object is what shows that a tick happened.
        Notification before = shadowOf(service).getLastForegroundNotification();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        lat += 0.000045;
        fixTime += 1000;
        fix.setLatitude(lat);
        fix.setLongitude(121.4);
        fix.setAccuracy(accuracy);
        fix.setTime(fixTime);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps()).simulateLocation(fix);
        // Advancing the main looper clock one second is what makes a second pass for the run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The deadline is 5 s of real time when a tick is awaited and 100 ms otherwise. In a
        // paused step the loop just gives the worker a short chance to post before the caller
        // checks that nothing changed.
        long end = System.currentTimeMillis() + (ticks ? 5000 : 100);
        do {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        } while ((!ticks || shadowOf(service).getLastForegroundNotification() == before)
                && System.currentTimeMillis() < end);
        // Only checked when a tick is expected, since a paused run does not replace the
        // notification.
        if (ticks) {
            assertNotSame("the recorder ticked", before, shadowOf(service).getLastForegroundNotification());
        }
    }

    private void moveOneSecond() throws InterruptedException {
        // An accuracy of 8 m is what the screen-off test counts as full signal, 3.
        moveOneSecond(8f, true);
    }

    @Test
    public void recordsAFreeRunAndStopsIntoTheResult() throws Exception {
        startRun();
        assertTrue(WorkoutFragment.isWorkoutActive);
        for (int i = 0; i < 12; i++) {
            moveOneSecond();
        }
        String time = shownTime();
        // Twelve one-second steps leave a margin over the 10 s checked.
        assertTrue(time, time.compareTo("00:00:10") >= 0);
        assertNotEquals("0.00", shownDistance());

        activity.findViewById(R.id.cv_pause).performClick();
        assertEquals(1, AppState.pauseState);
        // These three paused steps must leave the time text exactly as it was.
        for (int i = 0; i < 3; i++) {
            moveOneSecond(8f, false);
        }
        assertEquals("paused time stands still", time, shownTime());

        activity.findViewById(R.id.resume_tv).performClick();
        assertEquals(0, AppState.pauseState);
        moveOneSecond();
        moveOneSecond();
        assertTrue(shownTime().compareTo(time) > 0);

        activity.findViewById(R.id.cv_pause).performClick();
        activity.findViewById(R.id.end_tv).performClick();
        ShadowLooper.idleMainLooper();
        // The exit dialog lives in the fragment's child manager under the tag "DialogExit".
        DialogFragment exit = (DialogFragment) fragment().getChildFragmentManager().findFragmentByTag("DialogExit");
        assertNotNull("exit dialog shown", exit);
        exit.getDialog().findViewById(R.id.tv_finish).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(0, AppState.workoutState);
        // The result screen reads the run from RunRecord.
        assertTrue(RunRecord.getInstance().distance > 20f);
        assertTrue(RunRecord.getInstance().getPathPoints().size() > 5);
    }

    @Test
    public void distanceMovedWhilePausedIsLeftOut() throws Exception {
        startRun();
        for (int i = 0; i < 4; i++) {
            moveOneSecond();
        }
        activity.findViewById(R.id.cv_pause).performClick();
        float before = Float.parseFloat(shownDistance());
        // Nine paused steps move about 9 × 5 = 45 m. The two resumed steps add about 10 m, or
        // 0.010 km, so the 0.015 km bound fails if the paused 45 m were counted.
        for (int i = 0; i < 9; i++) {
            moveOneSecond(8f, false);
        }
        activity.findViewById(R.id.resume_tv).performClick();
        moveOneSecond();
        moveOneSecond();
        float gained = Float.parseFloat(shownDistance()) - before;
        assertTrue("45 m while paused left out, got " + gained + " km", gained < 0.015f);
    }

    @Test
    public void theMapFollowsTheFixes() throws Exception {
        startRun();
        LocationTrackerView map = TestViews.first(activity.getWindow().getDecorView(), LocationTrackerView.class);
        // A first frame gives the map its size; the filter takes a few fixes before it has a location.
        TestViews.frame(activity);
        for (int i = 0; i < 3; i++) {
            moveOneSecond();
        }
        for (int i = 0; i < 2; i++) {
            moveOneSecond();
            Point fix = map.toScreenPoint(new LatLng(lat, 121.4));
            assertEquals("the latest fix is in the middle", map.getWidth() / 2.0, fix.x, 1);
            assertEquals(map.getHeight() / 2.0, fix.y, 1);
        }
    }

    @Test
    public void gpsTurnedOffShowsTheDialogAndStartStillRuns() {
        // The GPS checker watches the secure location setting.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("GPS-off dialog", dialog);
        assertTrue(dialog.isShowing());
        // The positive button must open the system location settings screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        // Back without GPS, within the minute: Start goes through the cover into the run.
        activity.findViewById(R.id.cv_start).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fragment().getChildFragmentManager().findFragmentById(R.id.fl_cover) instanceof CoverFragment);
        assertEquals(0, AppState.workoutState);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, AppState.workoutState);
    }

    @Test
    public void notificationPauseButtonTogglesThePause() throws Exception {
        startRun();
        moveOneSecond();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull("ongoing notification", notification);
        assertEquals(WorkoutActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        PendingIntent pause = PendingIntent.getBroadcast(app, 11,
                new Intent(NOTIFY).setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE);
        assertNotNull("the notification's pause button", pause);
        // Each send toggles the pause: the first shows resume_tv, the second shows cv_pause again.
        pause.send();
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppState.pauseState);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resume_tv).getVisibility());
        pause.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, AppState.pauseState);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_pause).getVisibility());
    }

    @Test
    public void keepsTrackingWithTheScreenOff() throws Exception {
        startRun();
        // Starting a run must hold a wake lock so tracking goes on with the screen off.
        assertTrue("wake lock", ShadowPowerManager.getLatestWakeLock().isHeld());
        for (int i = 0; i < 5; i++) {
            moveOneSecond();
        }
        assertEquals("accurate fixes give full signal", 3, service.getSignal());
        String before = shownDistance();

        // Pause and stop stand in for the screen going off; the service keeps receiving locations
        // meanwhile.
        controller.pause().stop();
        for (int i = 0; i < 10; i++) {
            moveOneSecond();
        }
        // One step at 60 m accuracy drops the signal from 3 to 2.
        moveOneSecond(60f, true);
        assertEquals(2, service.getSignal());
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        // About 16 one-second steps have run by now, which clears the 14 s checked.
        assertTrue("time went on with the screen off", shownTime().compareTo("00:00:14") > 0);
        assertTrue(Float.parseFloat(shownDistance()) > Float.parseFloat(before));

        // Turning the provider off on the service's own manager gives the signal -1.
        shadowOf(gps()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowLooper.idleMainLooper();
        assertEquals("GPS off", -1, service.getSignal());
    }

    /** The screen turns during a run: the time shown goes on from where it was. */
    @Test
    public void aRunGoesOnWhenTheScreenIsRecreated() throws Exception {
        startRun();
        for (int i = 0; i < 5; i++) {
            moveOneSecond();
        }
        String before = shownTime();
        controller.recreate();
        // recreate makes a new activity, so the field is reassigned for the view helpers.
        activity = controller.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        moveOneSecond();
        moveOneSecond();
        assertTrue(before + " then " + shownTime(), shownTime().compareTo(before) > 0);
    }

    @Test
    public void settingsDuringARunSwitchTheUnitToMiles() throws Exception {
        startRun();
        activity.findViewById(R.id.left_iv).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutSettingActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<WorkoutSettingActivity> settingsController =
                Robolectric.buildActivity(WorkoutSettingActivity.class, open).setup();
        WorkoutSettingActivity settings = settingsController.get();
        RecyclerView list = settings.findViewById(R.id.rv_setting_list);
        // A RecyclerView built without a window has no children until it is measured and laid out
        // by hand. Its first row opens the unit drop-down.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("unit drop-down", popup);
        ListView units = TestViews.findList(popup.getContentView());
        // Item 1 of the drop-down sets unit type 1, which the workout screen must show as miles
        // after it resumes.
        units.performItemClick(units.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, WorkoutUtils.getUnitType(app));

        settingsController.pause().stop().destroy();
        controller.pause().resume();
        assertEquals(app.getString(R.string.unit_miles),
                ((TextView) activity.findViewById(R.id.title_tv_2)).getText().toString());
    }

    @Test
    public void aRunSavedInTheMementoCarriesOnAfterACrash() throws Exception {
        startRun();
        for (int i = 0; i < 12; i++) {
            moveOneSecond();
        }
        float distance = RunRecord.getInstance().distance;
        // By now the 10 s tick has written the memento to preferences.
        assertTrue("saved every 10 s", WorkoutMemento.getInstance().hasMemento(app));

        // The process dies: the in-memory run is gone, the memento prefs stay.
        RunRecord.getInstance().getTime();
        // LocationFilter state is static too and is reset as a process death would reset it.
        LocationFilter.reset();
        leaveRun();
        assertEquals(0f, RunRecord.getInstance().distance, 0f);

        assertTrue(WorkoutMemento.getInstance().restore(app));
        // The memento is the one written at the 10 s tick.
        float restored = RunRecord.getInstance().distance;
        // The restored distance comes from the 10 s save, so it lies between 20 m and the distance
        // recorded at 12 s.
        assertTrue(restored > 20f && restored <= distance);
        assertTrue(RunRecord.getInstance().getPathPoints().size() > 5);

        controller.pause().stop().destroy();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Relaunches the screen from a new host; the 4 s idle lets the run start without a Start
        // click.
        WorkoutActivity.start(host, true, true);
        controller = Robolectric.buildActivity(WorkoutActivity.class, shadowOf(host).getNextStartedActivity());
        activity = controller.setup().get();
        // The continued run goes through the start cover by itself.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, AppState.workoutState);
        moveOneSecond();
        // Distance and time must go on from the restored run instead of from zero.
        assertTrue("the distance goes on from the saved run", RunRecord.getInstance().distance >= restored);
        assertNotEquals("0.00", shownDistance());
        assertTrue(shownTime(), shownTime().compareTo("00:00:10") >= 0);
    }
}
