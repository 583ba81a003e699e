package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted work on the main thread, where sync listeners are called.
 */
public class MainThreadPoster {
    private static MainThreadPoster instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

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
     * Receives a sync's progress, log lines and its single final result.
     */
    public interface PostListener {
        void onProgress(int status, int progress);

        void onError(String message);

        void onSuccess();

        void onInfo(String message);
    }
}
