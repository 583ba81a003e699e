/*
 * Runs one backup of local sync data to Firebase Storage on its own HandlerThread. start() starts
 * the thread and sends message 0 to the handler. startSync requires a login, and startUpload
 * fetches the remote file's metadata. handleMetadata then either sends message 1 when the remote
 * MD5 matches the stored one, or downloads and merges the remote copy. startBackup builds the
 * upload text and puts it. Each step posts a numeric status and log lines through
 * MainThreadPoster, and both fail and onUploadSuccess end at status 5. stop() cancels the run and
 * quits the thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.google.firebase.storage.UploadTask;
import com.zj.lib.guidetips.TextCodec;

import running.tracker.gps.map.utils.RunRecordMapper;

public class DataBackupTask extends BaseTask {
    /**
     * Created on syncThread's looper by createHandler and null until start() has run, so steps
     * that call it directly depend on start() having gone first.
     */
    Handler handler;

    /**
     * One-shot action: finishSync runs it and then clears it.
     */
    private Runnable finishAction;

    /**
     * Set by stop() and cleared by start(). startDownload, merge, startBackup and startUpload
     * return quietly while it is set, without calling fail.
     */
    private boolean cancelled;

    /**
     * stop() quits this thread and sets it to null, so a later start() neither starts a thread nor
     * creates a new handler.
     */
    private HandlerThread syncThread;

    // 当前的同步状态
    private int status = 0;

    /**
     * Set in startSync and passed to mergeRemoteData, so merge depends on startSync having run.
     */
    private String loginId;
    private EndListener endCallback;

    public DataBackupTask(Context context, Info info, EndListener endCallback) {
        super(context, info);
        this.context = context;
        this.endCallback = endCallback;
        // Created here but started only in start(); a Thread can be started just once, so it is
        // launched at most once per instance.
        syncThread = new HandlerThread("download_thread:" + info.getCode());
    }

    private void createHandler() {
        if (null == syncThread) {
            return;
        }
        // getLooper waits for the started thread to prepare its looper, so this must follow
        // syncThread.start(), as it does in start().
        handler = new SyncHandler(this, syncThread.getLooper());
    }

    /**
     * Info whose code is the constructor's id; that code also names the thread, so id 7 gives the
     * name "download_thread:7".
     */
    public static class TaskId extends Info {
        private int getId;

        public TaskId(int getId) {
            this.getId = getId;
        }

        @Override
        public int getCode() {
            return getId;
        }
    }

    private void startDownload() {
        if (cancelled) {
            return;
        }

        status = 1;
        postProgress(status, 0);

        if (context == null) {
            fail("context null");
            return;
        }

        StorageReference storageReference = getStorageReference(context);
        if (storageReference == null) {
            fail("Download storageReference == null");
            return;
        }

        // Firebase fails the task instead of returning data if the remote file is larger than 100
        // * 1024 * 1024 = 104,857,600 bytes.
        Task<byte[]> bytes = storageReference.getBytes(100 * 1024 * 1024);
        bytes.addOnSuccessListener(new DownloadSuccessListener(this));
        bytes.addOnFailureListener(new DownloadFailureListener(this));
    }

    void handleMetadata(StorageMetadata storageMetadata) {
        if (context == null) {
            fail("context null");
            return;
        }

        if (storageMetadata != null) {
            String md5 = CloudDataSync.getSyncMd5(context);
            // TextUtils.equals treats two nulls as equal, so a missing remote hash with no stored
            // hash also skips the download.
            if (TextUtils.equals(storageMetadata.getMd5Hash(), md5)) {
                postLog("服务器文件未变动，直接进行上传操作");
                handler.sendEmptyMessage(1);
            } else {
                postLog("mergeData");
                startDownload();
            }

        } else {
            fail("storageMetadata == null");
        }
    }

    /**
     * Empty or null text leaves success false, so the run ends in fail.
     */
    void merge(String json) {
        if (cancelled) {
            return;
        }

        boolean success = false;

        status = 2;
        postProgress(status, 0);
        if (!TextUtils.isEmpty(json)) {

            postLog("开始  merge ");

            // Elapsed milliseconds use integer division by 1000, so 2,500 ms is logged as 2s.
            long l = System.currentTimeMillis();
            // The text is decoded with TextCodec and RunRecordMapper.periodChars before merging,
            // and the boolean from mergeRemoteData alone chooses between message 1 and fail.
            success = CloudDataSync.mergeRemoteData(context, TextCodec.decode(json, RunRecordMapper.periodChars), loginId, new CallbackForwarder(this));

            postLog("结束  merge ,耗时：" + (System.currentTimeMillis() - l) / 1000 + "s");

        }

        if (success) {
            handler.sendEmptyMessage(1);
        } else {
            fail("Data merge failed");
        }
    }

    final void startBackup() {
        if (cancelled) {
            return;
        }

        // Status 3 covers building the upload text, and status 4 is set once the text is built.
        status = 3;
        postProgress(status, 0);
        postLog("开始上传数据");

        if (context == null) {
            fail("context null");
            return;
        }

        long l = System.currentTimeMillis();
        String json = CloudDataSync.buildUploadJson(context, true);

        postLog("获取数据耗时:" + (System.currentTimeMillis() - l) / 1000 + "s");

        status = 4;
        postProgress(status, 0);
        // The finish action runs here, after local data is gathered and before the upload is sent,
        // so it does not wait for the upload's outcome.
        finishSync();

        if (TextUtils.isEmpty(json)) {
            fail("Backup failed data is empty");
            return;
        }


        StorageReference storageReference = getStorageReference(context);
        if (storageReference == null) {
            fail("Backup storageReference == null");
            return;
        }

        // String.getBytes() encodes the text with the platform default charset.
        StorageTask uploadTask = storageReference.putBytes(json.getBytes());
        uploadTask.addOnProgressListener(new ProgressListener(this));
        uploadTask.addOnSuccessListener(new UploadSuccessListener(this));
        // Every upload failure maps to the same message, and the exception is not passed on.
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                fail("Upload failed");
            }
        });
    }

    public void clearListener() {
        this.listener = null;
    }

    public void clearFinishAction() {
        this.finishAction = null;
    }

    /**
     * Resets status to 0, then needs a non-empty uid from AuthHelper; without one, the run ends
     * with fail("no login").
     */
    public void startSync() {
        status = 0;
        postProgress(status, 0);

        if (context == null) {
            fail("context null");
            return;
        }

        loginId = AuthHelper.getUid(context);
        if (!TextUtils.isEmpty(loginId)){
            postLog("已登陆  开始syncData");
            AuthHelper.markLoginLeadShown(context, loginId);
            startUpload();
        } else {
            fail("no login");
        }
    }

    /**
     * Clears cancelled so the task can run again, then starts the thread, creates the handler and
     * sends message 0. If syncThread is null, only an existing handler receives the message.
     */
    @Override
    public void start() {
        cancelled = false;
        postLog("开始同步");
        status = 0;
        postProgress(status, 0);
        if (syncThread != null) {
            syncThread.start();
            createHandler();
        }
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Sets cancelled first, so later steps that check it return early. It then quits the thread,
     * reports the task code to endCallback and drops the listener. Exceptions during teardown are
     * printed, not rethrown.
     */
    public void stop() {
        cancelled = true;
        new Thread(new ScheduledTask(this)).start();

        try {
            if (syncThread != null) {
                syncThread.quit();
                syncThread = null;
            }
            if (endCallback != null) {
                endCallback.end(getInfo().getCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearListener();
    }

    /**
     * Because the action is cleared after running, a second call does nothing until
     * setFinishAction is called again.
     */
    final void finishSync() {
        if (finishAction != null) {
            finishAction.run();
        }

        clearFinishAction();
    }

    /**
     * startSync ---> startUpload ---> (startDownload ---> merge) ---> startBackup ---> success
     */

    private void startUpload() {
        if (context == null) {
            fail("context null");
            return;
        }

        if (cancelled) {
            return;
        }
        // Message 4 is queued with a one-second delay before the metadata request goes out.
        handler.sendEmptyMessageDelayed(4, 1000);
        String dataFilePath = CloudDataSync.getUserDataPath(context);
        if (TextUtils.isEmpty(dataFilePath)) {
            fail("DataFilePath null");
        } else {
            long l = System.currentTimeMillis();
            Task<StorageMetadata> storageMetadataTask = FirebaseStorage.getInstance().getReference().child(dataFilePath).getMetadata();

            storageMetadataTask.addOnSuccessListener(new MetadataSuccessListener(this, l)).addOnFailureListener(new MetadataFailureListener(this));
        }
    }

    /**
     * Stores the generation only when it is non-empty, then the new MD5 and the current time. Any
     * Throwable here, including a null metadata, ends in fail.
     */
    void onUploadComplete(UploadTask.TaskSnapshot snapshot) {
        postLog("上传成功");
        try {
            if (context == null) {
                fail("context null");
                return;
            }
            if (snapshot.getTask().isSuccessful()) {
                if (!TextUtils.isEmpty(snapshot.getMetadata().getGeneration())) {
                    CloudDataSync.setDataVersion(context, snapshot.getMetadata().getGeneration());
                }
                CloudDataSync.setSyncMd5(context, snapshot.getMetadata().getMd5Hash());
                CloudDataSync.setLastSyncTime(context, System.currentTimeMillis());
                onUploadSuccess();
            } else {
                fail("Upload failed");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            fail("Upload failed");
        }
    }

    /**
     * 上传结束
     */
    private void onUploadSuccess() {
        // fail also sets status 5, so getStatus alone cannot tell success from failure.
        status = 5;
        postProgress(status, 0);
        postLog("success");

        MainThreadPoster.getInstance().post(new SyncSuccessRunnable(this));

    }

    /**
     * Reports the error as status 5, a log line and an ErrorRunnable on the main thread. It does
     * not set cancelled, so each caller returns right after calling it.
     */
    final void fail(final String content) {
        status = 5;
        postProgress(status, 0);

        postLog("error : " + content);

        MainThreadPoster.getInstance().post(new ErrorRunnable(this, content));
    }

    final void postLog(final String log) {
        MainThreadPoster.getInstance().post(new LogRunnable(this, log));

    }

    void postProgress(final int status, final int progress) {
        MainThreadPoster.getInstance().post(new SyncProgressRunnable(this, status, progress));
    }

    public void setListener(MainThreadPoster.PostListener listener) {
        this.listener = listener;
    }

    public void setFinishAction(Runnable finishAction) {
        this.finishAction = finishAction;
    }

    /**
     * Cleared by stop() through clearListener.
     */
    MainThreadPoster.PostListener listener;

    public int getStatus() {
        return status;
    }

    /**
     * Returns null when CloudDataSync has no user data path; every caller turns that into fail.
     */
    private StorageReference getStorageReference(Context context) {
        StorageReference storageReference = FirebaseStorage.getInstance().getReference();
        String userDataFilePath = CloudDataSync.getUserDataPath(context);
        if (TextUtils.isEmpty(userDataFilePath)) {
            return null;
        }
        return storageReference.child(userDataFilePath);
    }

}
