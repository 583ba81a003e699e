/*
 * Lazily created singleton that owns one Handler on the main looper and remembers the last sync
 * handle it started. create is synchronized so two callers at once cannot start two syncs; a
 * stored handle with status below 5 is returned as the running one.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted work on the main thread, where sync listeners are called.
 */
public class MainThreadPoster {
    private static MainThreadPoster instance;

    /**
     * Bound to the main looper at construction, so post works from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadingDialog current;

    public static synchronized MainThreadPoster getInstance() {
        if (instance == null) {
            instance = new MainThreadPoster();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Returns the handle on the running cloud sync. With none running, start=true starts one;
     * start=false returns an idle handle (status 5).
     */
    public synchronized LoadingDialog create(Context context, boolean start) {
        if (current != null && current.getState() < 5) {
            return current;
        }
        LoadingDialog loadingDialog = new LoadingDialog();
        // An idle handle is not stored as current, so a later create with start=true still starts
        // a sync.
        if (start) {
            loadingDialog.start(context.getApplicationContext());
            current = loadingDialog;
        }
        return loadingDialog;
    }

    public LoadingDialog createTask(Context context, boolean start) {
        return create(context, start);
    }

    /**
     * Receives a sync's progress, log lines and its single final result.
     */
    public interface PostListener {
        void onProgress(int status, int progress);

        void onError(String message);

        void onSuccess();

        void onInfo(String message);
    }
}
