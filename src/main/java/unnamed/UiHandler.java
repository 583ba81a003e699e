/*
 * Holds its TrackRecorder weakly. For each stats message it copies the recorder's counters into
 * the current record and passes them to the listener, the service notification and the voice
 * helper. It also asks the worker handler to save the record at most once per ten seconds of
 * workout time. Any other message code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import running.tracker.gps.map.utils.VoiceHelper;

/**
 * Main-thread side of TrackRecorder. On each tick (message 102 from PollHandler) the new numbers
 * go into the shared RunRecord, to the listener, to the ongoing notification and to the voice
 * announcements; every 10 s the record is handed to the worker (message 103) to be saved as the
 * memento.
 */
class UiHandler extends Handler {
    private static final int MSG_STATS = 102;
    private static final int MSG_SAVE = 103;
    private static final long SAVE_INTERVAL = 10000L;

    /**
     * Weak, so pending messages do not keep a stopped recorder alive. Once the recorder is
     * collected, messages do nothing.
     */
    private final WeakReference<TrackRecorder> recorderRef;
    /**
     * Workout time of the last save request, in the same units as totalTime.
     */
    private long lastSaveTime = 0;

    UiHandler(TrackRecorder recorder) {
        super(Looper.getMainLooper());
        recorderRef = new WeakReference<>(recorder);
    }

    @Override
    public void handleMessage(Message msg) {
        TrackRecorder recorder = recorderRef.get();
        if (msg.what != MSG_STATS || recorder == null || recorder.appContext == null) {
            return;
        }
        RunRecord record = recorder.currentRecord;
        if (record != null) {
            // start() reads climb and descent back from maxSpeed and minSpeed on a continue.
            record.maxSpeed = recorder.totalAscent;
            record.minSpeed = recorder.totalDescent;
            record.addSample(recorder.totalTime, recorder.movingTime, recorder.peakValue,
                    recorder.currentSpeed, recorder.currentDistance, recorder.lastAltitude);
            // With lastSaveTime at 0, the first save comes at totalTime 10000 and the next at
            // 20000. A totalTime below the mark, as when the count restarts from zero, saves at
            // once and resets the mark.
            if (recorder.totalTime - lastSaveTime >= SAVE_INTERVAL || recorder.totalTime < lastSaveTime) {
                lastSaveTime = recorder.totalTime;
                Handler worker = recorder.workerHandler;
                if (worker != null) {
                    worker.sendMessage(worker.obtainMessage(MSG_SAVE, record));
                }
            }
        }
        // The listener, the notification and the voice announcement run on every tick, even when
        // there is no current record.
        if (recorder.listener != null) {
            recorder.listener.onStats(recorder.totalTime, recorder.currentDistance,
                    recorder.currentSpeed, recorder.peakValue);
        }
        if (recorder.service != null) {
            recorder.service.showNotification(recorder.totalTime, recorder.currentDistance,
                    recorder.type, recorder.paused, false);
        }
        VoiceHelper.announceProgress(recorder.appContext, recorder.type, recorder.totalTime,
                recorder.currentDistance, recorder.peakValue);
    }
}
