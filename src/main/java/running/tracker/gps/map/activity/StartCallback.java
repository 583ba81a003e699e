package running.tracker.gps.map.activity;

import unnamed.MainThreadPoster;

/**
 * Receives the progress, info, error and success notifications that MainThreadPoster sends for the
 * start screen. Each of the four callbacks ignores what it is given.
 */
class StartCallback implements MainThreadPoster.PostListener {
    final StartActivity activity;

    StartCallback(final StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(final int current, final int total) {
    }

    @Override
    public void onInfo(final String message) {
    }

    @Override
    public void onError(final String error) {
    }

    @Override
    public void onSuccess() {
    }
}
