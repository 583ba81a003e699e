/*
 * When onCompleted runs, it calls SessionState.activate with the stored name only if the stored
 * object is non-null, its b() is true, and com.facebook.B.m() is true.
 */
package unnamed;

final class DeferredActivationLogger implements AppSettingsFetcher.Callback {
    final com.facebook.internal.C        session;
    final String          eventName;

    DeferredActivationLogger(com.facebook.internal.C settings, String name) {
        this.session = settings;
        this.eventName = name;
    }

    @Override
    public void onCompleted() {
        boolean hasSettings = null != this.session && this.session.b();
        boolean initialized = com.facebook.B.m();
        if (hasSettings && initialized) {
            SessionState.activate(this.eventName);
        }

    }
}
