/*
 * Shows a finished workout's time, calories, distance and pace in km or miles, with a route map
 * when points exist, and offers share, delete and close. State lives in the static currentResult
 * snapshot and in the "key_workout_details_save_db" preference, and both start methods reset them.
 * On a first show the snapshot is built from the RunRecord singleton and a save is queued;
 * saveWorkoutRecord fills in the record key and returns to the UI through finishSaveOnUi. Sharing
 * needs readyToShare and a key. Leaving opens details or the main screen.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.gses.paobujilu.R;

import java.util.ArrayList;

import nl.dionsegijn.konfetti.KonfettiView;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.helpers.WeakHandler;
import running.tracker.gps.map.maps.views.LocationTrackerLineView;
import running.tracker.gps.map.plan.view.WorkoutEditDialog;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.SpeakWorkoutStatusHelper;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.AppState;
import unnamed.InterstitialAdManager;
import unnamed.LoadingDialog;
import unnamed.MainThreadPoster;
import unnamed.RunRecord;
import unnamed.UnitConverter;
import unnamed.WorkoutRecordDao;

public class ResultActivity extends BaseActivity implements View.OnClickListener, WeakHandler.MessageListener {
    ImageView closeView;
    /**
     * Shared by every instance and kept until clearPendingResult. While it is null, the next
     * initData builds a new snapshot and saves it.
     */
    static WorkoutSnapshot currentResult;
    private TextView paceLabelView;
    private LoadingDialog saveTask;
    private TextView distanceView;
    /**
     * Delivers messages to onMessage; onDestroy drops everything still queued.
     */
    WeakHandler<ResultActivity> mHandler = new WeakHandler<>(this);
    private TextView timeView;
    private TextView kcalView;
    private TextView shareView;
    private TextView saveView;
    ProgressDialog progressDialog;
    private TextView distanceLabelView;
    LinearLayout finishLayout;
    private TextView paceValueView;
    /**
     * Read from the "key_from_report" extra. When true, the ad step is skipped and exiting only
     * finishes this screen without opening another.
     */
    private boolean fromReport = false;
    /**
     * Gate for shareWhenReady. It is set at once when fromReport; otherwise it stays false until a
     * callback such as AdLoadResultHandler sets it.
     */
    boolean readyToShare = false;
    boolean adClosed = false;
    int statusBarHeight = 0;
    private static PlanShareVo sharedPlan;
    private ImageView deleteView;
    private ViewStub mapStub;
    KonfettiView confettiView;
    LocationTrackerLineView trackerView;

    /**
     * Clears any pending result first so the new screen builds and saves a fresh snapshot. The
     * plan travels in the "key_data" extra and is only read when a save starts.
     */
    public static void startWithPlan(Activity activity, PlanShareVo data) {
        clearPendingResult(activity);
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("key_data", data);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void start4(Activity activity) {
        clearPendingResult(activity);
        activity.startActivity(new Intent(activity, ResultActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * RunRecord is reset with true on every call, even when a pending finish takes over below. In
     * that case the method returns early and the screen stays open behind the saving dialog.
     */
    final void exitToDetails() {
        RunRecord.getInstance().resetState(true);
        if (saveBeforeExit()) {
            return;
        }
        LoadingDialog task = this.saveTask;
        if (task != null) {
            task.release();
            this.saveTask = null;
        }
        // From a report nothing new is opened. Otherwise details open when a record key exists,
        // and the main screen opens when the save produced no key.
        if (!fromReport) {
            WorkoutSnapshot result = currentResult;
            if (result != null && !TextUtils.isEmpty(result.recordKey)) {
                DetailsActivity.start3(this, currentResult.recordKey, true, false, false, false);
            } else {
                MainActivity.start(this, false, false, 5);
            }
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Does nothing once the activity is destroyed; any exception from the reward dialog is logged
     * and swallowed.
     */
    final void showDialogIfActive() {
        if (isDestroyed()) {
            return;
        }
        try {
            UiUtils.showRewardDialogIfNeeded(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadResultData() {
        Intent intent = getIntent();
        // Runs only when no snapshot exists, so a recreated instance reuses the static one and
        // does not save a second time.
        if (currentResult == null) {
            currentResult = new WorkoutSnapshot(RunRecord.getInstance());
            // The snapshot constructor never sets recordKey, so a newly built snapshot always
            // takes this branch and saves a clone of the live record.
            if (TextUtils.isEmpty(currentResult.recordKey)) {
                sharedPlan = (PlanShareVo) intent.getParcelableExtra("key_data");
                saveWorkout(sharedPlan, RunRecord.getInstance().clone());
            }
        }
    }

    /**
     * Returns true when there is no result to delete; otherwise it opens the confirmation dialog
     * and returns false. onClick ignores the value.
     */
    private boolean confirmDelete() {
        WorkoutSnapshot result = currentResult;
        if (result == null) {
            return true;
        }
        UiUtils.showDeleteDialog(this, new ResultDeleteClickListener(this));
        return false;
    }

    private void startLoadThread() {
        new RouteBoundsThread(this).start();
    }

    /**
     * Called from initData and from every onResume. It re-reads the unit type each time, with 0
     * meaning km and any other value miles.
     */
    private void updateStatsViews() {
        if (currentResult == null) {
            return;
        }
        int unitType = WorkoutUtils.getUnitType(this);
        String distanceUnit;
        String paceUnit;
        if (unitType != 0) {
            distanceUnit = getString(R.string.unit_miles);
            paceUnit = getString(R.string.unit_min_miles);
        } else {
            distanceUnit = getString(R.string.unit_km);
            paceUnit = getString(R.string.unit_min_km);
        }
        timeView.setText(WorkoutUtils.formatHms(currentResult.durationMs));
        kcalView.setText("" + (int) currentResult.calories);
        // Example: 5000 m gives 5.0, which is converted with kmToMiles when the unit is not km.
        float distanceKm = currentResult.distanceM / 1000.0F;
        if (unitType != 0) {
            distanceKm = UnitConverter.kmToMiles(distanceKm);
        }
        distanceView.setText(WorkoutUtils.formatDistance(distanceKm));
        WorkoutSnapshot result = currentResult;
        // Passes speed in metres per second: 5000 m over 1,500,000 ms is 5000 / 1500 ≈ 3.33. The
        // seconds are whole, so a duration under 1000 ms divides a float by zero, which yields
        // Infinity or NaN rather than throwing.
        String paceText = WorkoutUtils.formatTime((int) WorkoutUtils.paceOrZero(result.distanceM / (result.durationMs / 1000L), unitType), true);
        paceValueView.setText(paceText);
        String distanceHeader = getString(R.string.distance) + "(" + distanceUnit + ")";
        distanceLabelView.setText(distanceHeader);
        String paceHeader = getString(R.string.pace) + "(" + paceUnit + ")";
        paceLabelView.setText(paceHeader);
    }

    /**
     * Returns true when it has taken over the exit, that is when the snapshot is finishPending. It
     * shows the saving dialog and starts ResultFinishTask on a new thread with the current time,
     * and the caller must then stop.
     */
    private boolean saveBeforeExit() {
        WorkoutSnapshot result = currentResult;
        if (result == null) {
            return false;
        }
        if (!result.finishPending) {
            return false;
        }
        showSavingDialog();
        long currentTimeMillis = System.currentTimeMillis();
        new Thread(new ResultFinishTask(this, currentTimeMillis)).start();
        return true;
    }

    /**
     * Without a map view the share goes out with a null bitmap. Otherwise the map view is captured
     * and ResultSnapshotCallback receives the image.
     */
    private void shareResult() {
        if (trackerView == null) {
            shareBitmap((Bitmap) null);
        } else {
            UiUtils.takeSnapshot(this.trackerView, new ResultSnapshotCallback(this));
        }
    }

    private void showSavingDialog() {
        if (isDestroyed()) {
            return;
        }
        // Stored so dismissProgressDialog and onMessage can close it. It is not cancelable, so the
        // user cannot dismiss it while the save runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.saving_progress));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Runs the reveal at most once per snapshot. uploaded is set before posting, so later calls do
     * nothing, and the reveal also needs a saved record key.
     */
    final void shareWhenReady() {
        if (readyToShare) {
            WorkoutSnapshot result = currentResult;
            if (result != null && !result.uploaded && !TextUtils.isEmpty(result.recordKey)) {
                currentResult.uploaded = true;
                // View.post queues the reveal on the UI thread.
                finishLayout.post(new ResultRevealRunnable(this));
            }
        }
    }

    /**
     * Clears the field after dismissing, so a second call does nothing.
     */
    public void dismissProgressDialog() {
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        exitToDetails();
    }

    @Override
    public void onClick(View view) {
        // The save and close buttons share one path; both log "close" before leaving.
        switch (view.getId()) {
            case R.id.btn_save_tv:
            case R.id.iv_share_close:
                AnalyticsHelper.logFirebaseEvent(this, "plan_result_page", "close");
                exitToDetails();
                break;
            case R.id.iv_delete:
                confirmDelete();
                break;
            case R.id.share_tv:
                AnalyticsHelper.logFirebaseEvent(this, "plan_result_page", "share");
                shareResult();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (this.trackerView != null) {
                this.trackerView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Detaches this activity from an edit dialog that is still attached, so the fragment no
        // longer holds the destroyed screen as its listener.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("EditWorkoutDialog");
        if (fragment instanceof WorkoutEditDialog) {
            ((WorkoutEditDialog) fragment).setListener((WorkoutEditDialog.WorkoutEditListener) null);
        }
        RunRecord.getInstance().getTime();
        // Drops every pending message, including the delayed one sent from onResume.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (this.trackerView != null) {
                this.trackerView.onLowMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (this.trackerView != null) {
                this.trackerView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Withdraws the delayed message 2, so it only arrives when the screen stays resumed for
        // 500 ms.
        this.mHandler.removeMessages(2);
    }

    @Override
    protected void onResume() {
        AppState.resumeCount = 0;
        super.onResume();
        try {
            if (this.trackerView != null) {
                this.trackerView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Message 2 is sent 500 ms after each resume unless onPause removes it first; onMessage
        // itself acts only on message 1.
        this.mHandler.sendEmptyMessageDelayed(2, 500L);
        updateStatsViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        try {
            if (this.trackerView != null) {
                this.trackerView.onSaveInstanceState(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (this.trackerView != null) {
                this.trackerView.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (this.trackerView != null) {
                this.trackerView.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so saves run one at a time. The preference works as a marker: a
     * non-empty stored key means this result was already inserted, so that key is reused and no
     * second insert happens.
     */
    static synchronized void saveWorkoutRecord(ResultActivity activity, WorkoutSnapshot snapshot, RunRecord record, PlanShareVo vo) {
        if (activity == null) {
            return;
        }
        String savedDetails = PrefsHelper.getString2(activity, "key_workout_details_save_db", "");
        if (!TextUtils.isEmpty(savedDetails)) {
            if (snapshot != null) {
                snapshot.recordKey = savedDetails;
            }
            finishSaveOnUi(activity, true);
            return;
        }
        // Expects two parts, a status number and the key. {"7", "k1"} stores "k1", while {"-1",
        // "k1"} or any other length stores an empty key. The first part must parse as an integer
        // or Integer.valueOf throws.
        String[] parts = WorkoutRecordDao.insertWorkout(activity, record, vo);
        if (parts == null || parts.length != 2) {
            snapshot.recordKey = "";
        } else {
            snapshot.recordKey = parts[1];
            if (Integer.valueOf(parts[0]).intValue() < 0) {
                snapshot.recordKey = "";
            }
        }
        // Written synchronously before the record is reset and the UI is told, so the next call
        // inside this lock finds the key.
        PrefsHelper.putStringSync(activity, "key_workout_details_save_db", snapshot.recordKey);
        record.resetState(false);
        finishSaveOnUi(activity, false);
    }

    @Override
    public void initViews() {
        this.confettiView = findViewById(R.id.kv_robbin);
        this.closeView = findViewById(R.id.iv_share_close);
        this.mapStub = findViewById(R.id.mapView);
        this.shareView = findViewById(R.id.share_tv);
        this.saveView = findViewById(R.id.btn_save_tv);
        this.finishLayout = findViewById(R.id.finish_ll);
        this.timeView = findViewById(R.id.time_value_tv);
        this.distanceView = findViewById(R.id.dis_value_tv);
        this.kcalView = findViewById(R.id.kcal_value_tv);
        this.paceValueView = findViewById(R.id.pace_value_tv);
        this.paceLabelView = findViewById(R.id.pace_tv);
        this.distanceLabelView = findViewById(R.id.distance_tv);
        this.deleteView = findViewById(R.id.iv_delete);
    }

    @Override
    public void initData() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Looks up the platform's status_bar_height dimension; below API 21, or when it is not
            // found, the height stays 0.
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                this.statusBarHeight = getResources().getDimensionPixelSize(identifier);
            }
        }
        this.fromReport = getIntent().getBooleanExtra("key_from_report", false);
        loadResultData();
        AppState.initCount = 0;
        WorkoutSnapshot result = currentResult;
        ArrayList<LatLng> route;
        // The no-GPS layout is used when there is no snapshot, the route is empty or the workout
        // is a treadmill one. Only the map layout fills trackerView, which is why every lifecycle
        // forward checks it for null.
        if (result == null || (route = result.route) == null || route.size() <= 0 || WorkoutUtils.isTreadmillWorkout(this)) {
            this.mapStub.setLayoutResource(R.layout.common_no_gps);
            this.mapStub.inflate();
        } else {
            this.mapStub.setLayoutResource(R.layout.common_gps);
            this.trackerView = (LocationTrackerLineView) this.mapStub.inflate();
        }
        if (result != null) {
            SpeakWorkoutStatusHelper.sendSpeakWorkoutStatusAnalysis(this, result.durationMs);
        }
        try {
            if (this.trackerView != null) {
                // Errors from the map view are logged and swallowed here, as in every forwarded
                // lifecycle callback.
                this.trackerView.onCreate(savedState);
                this.trackerView.setHasBearingPoint(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UiUtils.hideSoftInput(this);
        WorkoutUtils.resetHomeProgressAnimation(this);
        this.closeView.setOnClickListener(this);
        this.shareView.setOnClickListener(this);
        this.saveView.setOnClickListener(this);
        this.deleteView.setOnClickListener(this);
        // The map view is handled as a FrameLayout; MapLayoutRunnable is posted so it runs on the
        // UI thread after this setup finishes.
        FrameLayout trackerLayout = this.trackerView;
        if (trackerLayout != null) {
            trackerLayout.post(new MapLayoutRunnable(this));
        }
        startLoadThread();
        updateStatsViews();
        // From a report sharing is allowed at once. Otherwise it waits for the interstitial flow,
        // which loads an ad and then shows one with AdLoadResultHandler as the confirm listener.
        this.readyToShare = true;
        if (!fromReport) {
            this.readyToShare = false;
            UiUtils.appendPermissionLog(this);
            InterstitialAdManager.getInstance().loadAd(new ResultDialogCallback(this));
            InterstitialAdManager.getInstance().show(this, new AdLoadResultHandler(this));
        }
        this.closeView.post(new ResultRunnable(this));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_plan_share;
    }

    @Override
    public void initStatusBar() {
        UiUtils.setTransparentStatusBar(this, false);
    }

    /**
     * A null record or a null clone leads to exitToDetails instead of a save.
     */
    private void saveWorkout(PlanShareVo shareVo, RunRecord record) {
        if (record == null) {
            exitToDetails();
            return;
        }
        RunRecord cloned = record.clone();
        RunRecord.getInstance().getTime();
        if (cloned == null) {
            exitToDetails();
            return;
        }
        showSavingDialog();
        // Logs the value the snapshot uses as durationMs in truncated 600000 ms steps; for example
        // 1,500,000 gives 2.
        AnalyticsHelper.logFirebaseEvent(this, "workout_finish", "saveworkout_time:" + ((int) (cloned.getStartTime() / 600000L)));
        this.saveTask = MainThreadPoster.getInstance().create(this, false);
        // Below state 4 ResultShareTask is queued on the poster; otherwise ResultShareSaveRunnable
        // runs on a new thread.
        if (this.saveTask.getState() < 4) {
            this.saveTask.post(new ResultShareTask(this, cloned, shareVo));
        } else {
            new Thread(new ResultShareSaveRunnable(this, cloned, shareVo)).start();
        }
    }

    /**
     * Returns to the UI thread unless the activity is null or destroyed. The flag is true when an
     * earlier stored key was reused and false after a fresh insert.
     */
    private static void finishSaveOnUi(ResultActivity activity, boolean dismissed) {
        if (activity != null && !activity.isDestroyed()) {
            activity.runOnUiThread(new ResultRefreshRunnable(activity, dismissed));
        }
    }

    /**
     * Resets the static snapshot, the plan and the stored key, so the next screen starts a new
     * save instead of reusing an earlier record's key.
     */
    private static void clearPendingResult(Activity activity) {
        currentResult = null;
        sharedPlan = null;
        PrefsHelper.putStringAsync(activity, "key_workout_details_save_db", "");
    }

    /**
     * Shares only once a record key exists; bitmap is null when the screen has no map.
     */
    void shareBitmap(Bitmap bitmap) {
        WorkoutSnapshot result = currentResult;
        if (result != null && !TextUtils.isEmpty(result.recordKey)) {
            ShareActivity.launch(this, true, currentResult.recordKey, bitmap);
        }
    }

    /**
     * Plan data carried in the "key_data" extra. The parcel constructor must read the three ints
     * in the same order writeToParcel writes them.
     */
    public static class PlanShareVo implements Parcelable {
        public static final Parcelable.Creator<PlanShareVo> CREATOR = new PlanShareVoCreator();
        public int sportType;
        public int goalValue;
        public int goalUnit;

        public PlanShareVo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.sportType);
            parcel.writeInt(this.goalValue);
            parcel.writeInt(this.goalUnit);
        }

        public PlanShareVo(Parcel source) {
            this.sportType = source.readInt();
            this.goalValue = source.readInt();
            this.goalUnit = source.readInt();
        }
    }

    /**
     * Values shown on this screen. recordKey stays empty until saveWorkoutRecord sets it, and
     * uploaded limits shareWhenReady to one reveal.
     */
    public static class WorkoutSnapshot {
        public boolean uploaded = false;
        public String recordKey = "";
        public long durationMs = 0;
        public float distanceM = 0.0F;
        public float calories = 0.0F;
        public boolean finishPending = false;
        public ArrayList<LatLng> route = new ArrayList<>();
        public java.util.List<running.tracker.gps.map.utils.RunRecordMapper.SyncRecord> records;

        /**
         * A null record leaves every default in place. The route points come from the RunRecord
         * singleton, not from the argument.
         */
        public WorkoutSnapshot(RunRecord record) {
            if (record == null) {
                return;
            }
            this.durationMs = record.getStartTime();
            this.distanceM = record.getLastSplitValue();
            this.calories = record.getCalories();
            this.route.addAll(RunRecord.getInstance().getPathPoints());
        }
    }

    @Override
    public void onMessage(Message message) {
        // Only message 1 is handled: it closes the saving dialog and runs the exit path again.
        if (message.what == 1) {
            ProgressDialog dialog = this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
                this.progressDialog = null;
            }
            exitToDetails();
        }
    }
}
