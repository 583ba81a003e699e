/*
 * Records an event time on the shared SessionState. It creates the current session if there is
 * none, sets its last event time, schedules a timeout when no foreground count is positive, logs
 * the seconds since appearTime, and saves the session.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

final class ReportSessionRunnable implements Runnable {
    final long timestamp;
    final String sessionId;

    ReportSessionRunnable(long j, String str) {
        this.timestamp = j;
        this.sessionId = str;
    }

    @Override
    public void run() {
        if (SessionState.currentSession == null) {
            SessionState.currentSession = new Session(Long.valueOf(timestamp), null);
        }
        SessionState.currentSession.setLastEventTime(Long.valueOf(this.timestamp));
        if (SessionState.foregroundCount.get() <= 0) {
            SessionTimeoutTask task = new SessionTimeoutTask(this);
            synchronized (SessionState.futureLock) {
                SessionState.scheduledFuture = SessionState.scheduler.schedule(task, SessionState.getTimeoutSeconds(), TimeUnit.SECONDS);
            }
        }
        long j = SessionState.appearTime;
        // Whole seconds since appearTime: an appear at 10,000 ms and an event at 75,500 ms logs
        // 65. The value is 0 when appearTime is not positive.
        long j2 = j > 0 ? (this.timestamp - j) / 1000 : 0;
        SessionLogger.logTimeSpent(this.sessionId, j2);
        SessionState.currentSession.save();
    }
}
