/*
 * Runnable that, when run, passes its bitmap to showResultImage on the target reached through its
 * LoadBitmapRunnable owner's own owner.
 */
package running.tracker.gps.map.activity;

import android.graphics.Bitmap;

class BitmapUpdateTask implements Runnable {
    final Bitmap bitmap;
    final LoadBitmapRunnable owner;

    BitmapUpdateTask(LoadBitmapRunnable loadBitmapRunnable, Bitmap bitmap2) {
        this.owner = loadBitmapRunnable;
        this.bitmap = bitmap2;
    }

    @Override
    public void run() {
        this.owner.owner.target.showResultImage(this.bitmap);
    }
}
