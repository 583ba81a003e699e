/*
 * Builds DataBackupTask instances keyed by TaskId; acquire wraps an event id in a TaskId and hands
 * it to the base class's obtain.
 */
package unnamed;

import android.content.Context;

public class ItemFactory extends ViewFactoryBase<DataBackupTask, DataBackupTask.TaskId> {

    public ItemFactory(int eventId) {
        super(eventId);
    }

    /**
     * Instantiates a DataBackupTask for the given task id and listener.
     */
    @Override
    public DataBackupTask create(Context context, DataBackupTask.TaskId key, BaseTask.EndListener listener) {
        return new DataBackupTask(context, key, listener);
    }

    /**
     * Synchronized, so concurrent callers reach obtain on this factory one at a time.
     */
    public synchronized DataBackupTask acquire(Context context, int eventId, boolean b) {
        return obtain(context, new DataBackupTask.TaskId(eventId), b);
    }
}
