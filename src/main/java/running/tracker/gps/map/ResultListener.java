/*
 * Reacts to progress callbacks by toggling the activity's progress view and, once processing ends,
 * releasing the loading dialog; the error, info and success callbacks do nothing.
 */
package running.tracker.gps.map;

import unnamed.MainThreadPoster;

/**
 * 处理结果监听器
 * 用于接收任务的进度回调
 */
class ResultListener implements MainThreadPoster.PostListener {

    final MainActivity activity;

    ResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress, int max) {
        // 进度小于4时视为仍在处理中
        this.activity.showProgressUpView = progress < 4;
        this.activity.refreshProgressView();
        
        // 处理结束后释放等待中的任务
        if (!this.activity.showProgressUpView && this.activity.loadingDialog != null) {
            this.activity.loadingDialog.release();
            this.activity.loadingDialog = null;
        }

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onInfo(String message) {

    }

    @Override
    public void onSuccess() {

    }
}
