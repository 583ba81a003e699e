/*
 * Drives the messaging service's onMessageReceived with two pushes and inspects the shadow alarm
 * manager and the application's broadcast log. The first push carries eventid 1100 and a postdata
 * entry; with one saved reminder at 7:05 on every day, it must schedule a workout alarm and send
 * no broadcast. The second push carries only postdata; its entry that has both an action and a
 * pushtime becomes one broadcast to WorkOutReceiver, and the entry without a pushtime is dropped.
 */
package running.tracker.gps.map.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import running.tracker.gps.map.receiver.WorkOutReceiver;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.StoreCaches;

/** Job 53: a pushed eventid 1100 re-arms the reminders; pushed actions reach WorkOutReceiver. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void eventIdRearmsRemindersAndPostdataIsRebroadcast() {
        StoreCaches.clear();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Written synchronously so the reminder list is already in preferences when the service
        // re-arms alarms: one reminder with hour, minute, a selected flag and seven repeat days.
        PrefsHelper.putStringSync(service, "key_reminder_save",
                "[{\"hour\":7,\"minute\":5,\"isSelected\":true,\"repeat\":[true,true,true,true,true,true,true]}]");

        service.onMessageReceived(new RemoteMessage.Builder("server")
                .addData("eventid", "1100")
                .addData("postdata", "[{\"action\":\"ignored\",\"pushtime\":1}]").build());
        boolean workoutArmed = false;
        // Any scheduled alarm whose pending intent carries the workout action counts; other alarms
        // the service may set are ignored.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf(service.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            workoutArmed |= "running.tracker.gps.map.ACTION_BROADCAST_ALARM_JOB"
                    .equals(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue("eventid 1100 armed no workout reminder", workoutArmed);
        // With an eventid in the push, the postdata in the same push is not rebroadcast, so the
        // log stays empty.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        service.onMessageReceived(new RemoteMessage.Builder("server")
                .addData("postdata", "[{\"action\":\"running.tracker.gps.map.ACTION_BROADCAST_ALARM_JOB\","
                        + "\"pushtime\":1797404700000},{\"action\":\"no time\"}]").build());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the first entry qualifies, because the second has no pushtime, so exactly one
        // broadcast is expected.
        assertEquals(1, sent.size());
        assertEquals(WorkOutReceiver.class.getName(), sent.get(0).getComponent().getClassName());
        assertEquals("running.tracker.gps.map.ACTION_BROADCAST_ALARM_JOB", sent.get(0).getAction());
        // The pushtime travels as the setTime extra, the same extra WorkOutReceiverTest hands the
        // receiver for an alarm, and type marks the broadcast as coming from a push.
        assertEquals(1797404700000L, sent.get(0).getLongExtra("setTime", 0));
        assertEquals("FCM", sent.get(0).getStringExtra("type"));
    }
}
