package running.tracker.gps.map.activity;

import running.tracker.gps.map.utils.UiUtils;

/**
 * Sets up text-to-speech for the start screen using the application context. The library's g.a().d
 * call runs first, followed by startTtsConfig.
 */
class StartInitRunnable implements Runnable {
    final StartActivity activity;

    StartInitRunnable(final StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        com.zj.lib.tts.g.a().d(this.activity.getApplicationContext());
        UiUtils.startTtsConfig(this.activity.getApplicationContext());
    }
}
