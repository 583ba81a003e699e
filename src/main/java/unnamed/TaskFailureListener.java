/*
 * Failure listener for a Google Play services task that reports false to the given callback; the
 * exception itself is not passed on.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

class TaskFailureListener implements OnFailureListener {
    final TaskHelper owner;
    final TaskHelper.Callback callback;

    TaskFailureListener(TaskHelper taskHelper, TaskHelper.Callback callback) {
        owner = taskHelper;
        this.callback = callback;
    }

    @Override
    public void onFailure(Exception e) {
        TaskHelper.Callback cb = callback;
        // With a null callback, the failure is ignored.
        if (cb != null) {
            cb.onResult(false);
        }
    }
}
