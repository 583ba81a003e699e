/*
 * Forwards each PostListener callback to every non-null listener in the target LoadingDialog's
 * listeners, in that collection's iteration order. Null entries are skipped rather than removed.
 */
package unnamed;

class ListenerBroadcaster implements MainThreadPoster.PostListener {
    final LoadingDialog target;

    ListenerBroadcaster(LoadingDialog loadingDialog) {
        this.target = loadingDialog;
    }

    @Override // unnamed.MainThreadPoster.PostListener
    public void onProgress(int i, int i2) {
        // Progress is stored before anyone is notified, so listeners that read target.progress
        // during the callback see the new value.
        this.target.progress = i;
        for (MainThreadPoster.PostListener listener : this.target.listeners) {
            if (listener != null) {
                listener.onProgress(i, i2);
            }
        }
    }

    @Override // unnamed.MainThreadPoster.PostListener
    public void onError(String str) {
        for (MainThreadPoster.PostListener listener : this.target.listeners) {
            if (listener != null) {
                listener.onError(str);
            }
        }
    }

    @Override // unnamed.MainThreadPoster.PostListener
    public void onSuccess() {
        for (MainThreadPoster.PostListener listener : this.target.listeners) {
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    @Override // unnamed.MainThreadPoster.PostListener
    public void onInfo(String str) {
        for (MainThreadPoster.PostListener listener : this.target.listeners) {
            if (listener != null) {
                listener.onInfo(str);
            }
        }
    }
}
