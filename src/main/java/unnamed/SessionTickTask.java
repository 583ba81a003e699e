/*
 * One session tick against the static session in SessionState. It creates, rolls over or idles the
 * session as the gap requires, then stamps and touches it.
 */
package unnamed;

/**
 * Updates {@link SessionState#currentSession} for the given timestamp, persisting the old
 * session and starting a new one once the timeout has passed.
 */
final class SessionTickTask implements Runnable {
    final long timestamp;
    final String tag;

    SessionTickTask(long timestamp, String tag) {
        this.timestamp = timestamp;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (SessionState.currentSession == null) {
            SessionState.currentSession = new Session(timestamp, null);
            SessionStore.persist(tag, (SessionRecord) null, SessionState.config);
        } else if (SessionState.currentSession.getLastTime() != null) {
            long diff = timestamp - SessionState.currentSession.getLastTime();
            // The timeout is in seconds and diff in milliseconds; a 30-second timeout rolls over
            // only when diff exceeds 30000.
            if (diff > SessionState.getTimeoutSeconds() * 1000) {
                SessionStore.persist(tag, SessionState.currentSession, SessionState.config);
                SessionStore.persist(tag, (SessionRecord) null, SessionState.config);
                SessionState.currentSession = new Session(timestamp, null);
            } else if (diff > 1000L) {
                SessionState.currentSession.markIdle();
            }
        }
        // Reached on every path, including a session with a null last time, which is neither
        // rolled over nor idled.
        SessionState.currentSession.setLastTime(timestamp);
        SessionState.currentSession.touch();
    }
}
