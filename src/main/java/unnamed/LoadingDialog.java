/*
 * Holds the listener list, the sync status and the running task. start sets the status to 0 and
 * launches a new DataBackupTask whose listener is a ListenerBroadcaster over this handle.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handle on one background cloud sync (a {@link DataBackupTask}); got from
 * {@link MainThreadPoster#create}. Its listeners receive the sync's progress and result on the
 * main thread. Status 5 means the sync has ended (or none was started).
 */
public class LoadingDialog {
    /**
     * Copy-on-write so listeners can be added or cleared on one thread while another walks the
     * list.
     */
    final List<MainThreadPoster.PostListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts at 5, the ended state, so a handle that was never started reads as idle.
     */
    int progress = 5;
    private DataBackupTask task;

    LoadingDialog() {
    }

    void start(Context context) {
        progress = 0;
        task = new DataBackupTask(context, new DataBackupTask.TaskId(0), null);
        task.setListener(new ListenerBroadcaster(this));
        task.start();
    }

    public void setListener(MainThreadPoster.PostListener listener) {
        listeners.add(listener);
    }

    public int getState() {
        return progress;
    }

    /**
     * Runs the runnable once the sync has read the local data, so what it writes is not
     * overwritten by the merge; with no sync before that point it runs at once on its own thread.
     */
    public void post(Runnable runnable) {
        // Status 4 and above means the sync is past that point, so the runnable goes straight to a
        // new thread.
        if (task != null && progress < 4) {
            task.setFinishAction(runnable);
        } else {
            new Thread(runnable).start();
        }
    }

    public void release() {
        // Only detaches listeners; the task is not stopped and keeps running.
        listeners.clear();
    }

    /**
     * Setting status back to 5 makes MainThreadPoster.create stop returning this handle and start
     * a fresh sync instead.
     */
    public void cancel() {
        if (task != null) {
            task.stop();
            task = null;
        }
        progress = 5;
        listeners.clear();
    }
}
