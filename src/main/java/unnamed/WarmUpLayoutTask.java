package unnamed;

import android.view.View;

/**
 * Run once the warm-up screen is laid out: moves its content below the status bar, which the
 * plan workout screen draws under.
 */
class WarmUpLayoutTask implements Runnable {
    final WarmUpFragment owner;

    WarmUpLayoutTask(WarmUpFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        View root = owner.getView();
        if (!owner.isAdded() || root == null || owner.listener == null) {
            return;
        }
        root.setPadding(root.getPaddingLeft(), owner.listener.getStatusBarHeight(), root.getPaddingRight(), root.getPaddingBottom());
    }
}
