/*
 * Fills SessionState.session from SessionProvider only when no session exists yet.
 */
package unnamed;

final class SdkInitRunnable implements Runnable {
    SdkInitRunnable() {
    }

    @Override
    public void run() {
        if (SessionState.session == null) {
            SessionState.session = SessionProvider.getSession();
        }
    }
}
