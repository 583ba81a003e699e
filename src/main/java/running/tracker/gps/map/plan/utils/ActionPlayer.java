/*
 * Plays a frame animation from asset images in an ImageView. Each frame is decoded on one
 * background thread and shown on the looper thread that created the player. Each FrameTask loads
 * the current frame and posts it to FrameHandler with a delay. Handling that message shows the
 * bitmap and submits the next FrameTask, so the chain keeps going until it is paused or stopped.
 * frameIndex and the task map are shared by both threads. Call setActionList, then start, then
 * setPaused(false) to animate; after stop, no further frames can be scheduled.
 */
package running.tracker.gps.map.plan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zj.lib.zoe.WrappedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActionFrameList;
import unnamed.EventLogger;

public class ActionPlayer {
    /**
     * Bound to the constructing thread's looper. stop sets it to null, and FrameTask checks for
     * null before loading a frame.
     */
    private Handler handler;

    /**
     * A single thread, so frame loads run one after another and never overlap.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile Context context;
    private ActionFrameList actionList;
    /**
     * Index of the next frame to load. start writes it on the caller's thread and FrameTask writes
     * it on the executor thread.
     */
    private volatile int frameIndex = 0;
    private boolean loop = false;
    private ImageView imageView;
    /**
     * Pairs each submitted task with its future so that cancelPending can both flag and cancel it.
     * A task that ran through removes itself.
     */
    private ConcurrentHashMap<FrameTask, Future<?>> pendingTasks = new ConcurrentHashMap<>();

    private class FrameHandler extends Handler {
        FrameHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            // Code 0 carries a decoded frame, which may be null. The next task is submitted only
            // after this frame is handed to the view.
            if (msg.what == 0) {
                Bitmap bitmap = (Bitmap) msg.obj;
                showBitmap(bitmap);
                ActionPlayer.this.scheduleFrame();
            } else {
                super.handleMessage(msg);
            }
        }

    }

    private void scheduleFrame() {
        // Once stop has nulled or shut down the executor, nothing more is submitted, so the
        // animation cannot be resumed.
        if (this.executor == null || this.executor.isShutdown()) {
            return;
        }
        FrameTask task = new FrameTask();
        Future<?> f = this.executor.submit(task);
        this.pendingTasks.put(task, f);
    }

    public ActionPlayer(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
        this.handler = new FrameHandler(Looper.myLooper());
    }

    public void stop(boolean removeView) {
        Log.v("ActionPlayer", "stop");
        // Pausing first removes queued frames and cancels tasks before the fields they read are
        // cleared.
        setPaused(true);
        if (this.handler != null) {
            this.handler.removeMessages(0);
            this.handler = null;
        }
        if (this.executor != null && !this.executor.isShutdown()) {
            // shutdownNow also tries to interrupt a task that is in the middle of a decode.
            this.executor.shutdownNow();
            this.executor = null;
        }
        synchronized (this) {
            // With context cleared, any later loadBitmap returns null without touching assets.
            this.context = null;
        }
        Log.v("ActionPlayer", "mContext = null");
        // With a null argument this only detaches and recycles the bitmap currently shown.
        showBitmap(null);
        if (removeView && this.imageView != null && this.imageView.getParent() != null) {
            try {
                ((ViewGroup) this.imageView.getParent()).removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.imageView = null;
        cancelPending();
    }

    public void setActionList(ActionFrameList mActionList) {
        this.actionList = mActionList;
    }

    /**
     * Shows frame 0 on the calling thread and moves frameIndex to 1, so the first scheduled task
     * loads the second frame. It starts no timer. If actionList is not set, the lookup throws and
     * the exception is only printed.
     */
    public void start() {
        this.frameIndex = 0;
        try {
            Bitmap bitmap = loadBitmap(this.actionList.getFrame(this.frameIndex).getPath());
            showBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.loop) {
            this.frameIndex = 0;
        } else {
            this.frameIndex++;
        }
    }

    /**
     * Always clears queued frames and pending tasks first, so calling setPaused(false) repeatedly
     * restarts from the current index instead of running two chains.
     */
    public void setPaused(boolean paused) {
        Log.v("ActionPlayer", "setPaused=" + paused);
        if (this.handler != null) {
            this.handler.removeMessages(0);
        }
        cancelPending();
        if (!paused) {
            scheduleFrame();
        }
    }

    /**
     * Returns null when context is cleared or when opening or decoding fails, logging the error
     * through EventLogger. The asset stream is closed in every case once it has been opened.
     */
    private Bitmap loadBitmap(String path) {
        try {
            if (this.context == null) {
                return null;
            }
            InputStream inputStream = this.context.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(new WrappedInputStream(inputStream));
            } finally {
                inputStream.close();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            EventLogger.getInstance().log(this.context, "图片解析OutOfMemoryError:" + e.getMessage());
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            EventLogger.getInstance().log(this.context, "图片解析IOException:" + e2.getMessage());
            return null;
        } catch (Exception e3) {
            EventLogger.getInstance().log(this.context, "图片解析Exception:" + e3.getMessage());
            e3.printStackTrace();
            return null;
        }
    }

    /**
     * Detaches the old bitmap before recycling it, so the view never draws a recycled bitmap. A
     * null or recycled new bitmap leaves the view empty. Assumes any drawable on the view is a
     * BitmapDrawable.
     */
    private void showBitmap(Bitmap bitmap) {
        Bitmap lastBitmap;
        if (this.imageView != null) {
            if (this.imageView.getDrawable() == null || ((BitmapDrawable) this.imageView.getDrawable()).getBitmap() == null || ((BitmapDrawable) this.imageView.getDrawable()).getBitmap().isRecycled()) {
                lastBitmap = null;
            } else {
                lastBitmap = ((BitmapDrawable) this.imageView.getDrawable()).getBitmap();
                this.imageView.setImageBitmap(null);
            }
            if (isValidBitmap(bitmap)) {
                this.imageView.setImageBitmap(bitmap);
            }
            if (lastBitmap != null && !lastBitmap.isRecycled()) {
                lastBitmap.recycle();
            }
        }
    }

    public boolean isValidBitmap(Bitmap bitmap) {
        return (bitmap == null || bitmap.isRecycled()) ? false : true;
    }

    private void cancelPending() {
        if (this.pendingTasks != null) {
            for (Map.Entry<FrameTask, Future<?>> entry : this.pendingTasks.entrySet()) {
                entry.getKey().cancel();
                entry.getValue().cancel(true);
            }
            this.pendingTasks.clear();
        }
    }

    private class FrameTask implements Runnable {
        /**
         * Cleared by cancel and checked both before and after the decode, so a task cancelled
         * mid-load posts nothing.
         */
        private AtomicBoolean running;

        private FrameTask() {
            this.running = new AtomicBoolean(true);
        }

        public void cancel() {
            this.running.set(false);
        }

        @Override
        public void run() {
            if (this.running.get()) {
                // Wraps to the first frame once the index passes the end; index 4 of a 4-frame
                // list becomes 0.
                if (ActionPlayer.this.frameIndex >= ActionPlayer.this.actionList.getFrameCount()) {
                    ActionPlayer.this.frameIndex = 0;
                }
                if (ActionPlayer.this.actionList.isPlayable() && ActionPlayer.this.handler != null) {
                    Bitmap bitmap = ActionPlayer.this.loadBitmap(ActionPlayer.this.actionList.getFrame(ActionPlayer.this.frameIndex).getPath());
                    if (!this.running.get()) {
                        return;
                    }
                    ActionPlayer.this.handler.removeMessages(0);
                    // For example, loading frame 0 of 4 waits for frame 3's speed, and loading
                    // frame 2 waits for frame 1's speed.
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = bitmap;
                    // The delay comes from the frame shown before the one just loaded.
                    ActionPlayer.this.handler.sendMessageDelayed(message, ActionPlayer.this.actionList.getFrame((ActionPlayer.this.frameIndex == 0 ? ActionPlayer.this.actionList.getFrameCount() : ActionPlayer.this.frameIndex) - 1).getSpeed());
                    // With loop set, the index stays at 0, so each task reloads frame 0; otherwise
                    // it advances and wraps on the next run.
                    if (ActionPlayer.this.loop) {
                        ActionPlayer.this.frameIndex = 0;
                    } else {
                        ActionPlayer.this.frameIndex++;
                    }
                }
                // Only tasks that started while running reach this line; cancelled tasks are
                // dropped by cancelPending clearing the map.
                ActionPlayer.this.pendingTasks.remove(this);
            }
        }
    }
}
