/*
 * Shows the summary of a finished or stored run and lets the user add a note, a feeling and a
 * photo. The run arrives as a WorkoutResult extra and is kept in the static currentResult, with a
 * clone in originalResult as the unchanged baseline; launch clears both before each start, so a
 * fresh page reads its intent. For a new run, initData saves the run from the RunRecord singleton
 * once, guarded by the photoPath and a preference key. In details mode it fills the edit fields
 * from the result instead. Leaving always goes through exitPage, which first lets saveResult start
 * a background save and hold the page open, then opens the next screen or returns result code 99.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gses.paobujilu.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.FeelHelper;
import running.tracker.gps.map.utils.ImagePicker;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.RadiusImage;
import running.tracker.gps.map.views.TypefaceManager;

import unnamed.AppState;
import unnamed.InterstitialAdManager;
import unnamed.LoadingDialog;
import unnamed.MainThreadPoster;
import unnamed.RunRecord;
import unnamed.UnitConverter;
import unnamed.WorkoutFragment;
import unnamed.WorkoutRecordDao;

public class EditWorkoutInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Serializable so it can travel as the ResultVo intent extra. photoPath doubles as the saved
     * workout's key: saveWorkoutLocally fills it from the insert, exitPage passes it to
     * DetailsActivity, and a non-empty value stops uploadWorkout from saving again.
     */
    public static class WorkoutResult implements Serializable {
        public String photoPath;
        public String note;
        public int feeling;
        public boolean hasPhoto = false;
        public long duration = 0;
        public long startTime = 0;
        public float distance;
        public float avgPace;

        /**
         * Compares only note, feeling and hasPhoto. Duration, distance, pace, start time and
         * photoPath are ignored, so saveResult treats a result as unchanged when just those three
         * match.
         */
        public boolean isSameAs(WorkoutResult other) {
            return TextUtils.equals(note, other.note) && feeling == other.feeling && hasPhoto == other.hasPhoto;
        }

        @Override
        public WorkoutResult clone() {
            WorkoutResult copy = new WorkoutResult();
            copy.photoPath = photoPath;
            copy.note = note;
            copy.feeling = feeling;
            copy.hasPhoto = hasPhoto;
            copy.duration = duration;
            copy.startTime = startTime;
            copy.distance = distance;
            copy.avgPace = avgPace;
            return copy;
        }
    }

    /**
     * Every pending callback and message on it is removed in onDestroy.
     */
    Handler mHandler = new WorkoutInfoHandler(this);
    private TextView durationTv;
    private TextView mileNumberTv;
    private TextView paceTv;
    private TextView paceLabelTv;
    private TextView mileTv;
    private ImageView easyIv;
    private ImageView perfectIv;
    private ImageView brutalIv;
    private TextView easyCountTv;
    private TextView perfectCountTv;
    private TextView brutalCountTv;
    private NestedScrollView scrollView;
    private EditText noteEdit;
    private CardView saveButton;
    private ImageView editIv;

    private RadiusImage resultImage;
    ConstraintLayout resultImageLayout;
    private TextView addPhotoTv;
    private ImageView cameraIv;
    /**
     * Pixel width left for the photo, set by setupImageArea; the picker's crop size and the image
     * layout height are both derived from it.
     */
    private int imageWidth;
    private Fragment fragment;
    private FrameLayout container;

    /**
     * Read from the intent in onCreate and handed on to DetailsActivity when a new run's page
     * exits.
     */
    private boolean continueWorkout = false;
    /**
     * True when showing a stored run: no save on start, no interstitial, no delete item, and back
     * leaves without saving.
     */
    private boolean detailsMode = false;

    /**
     * Static, so it outlives a recreated activity and keeps the user's edits; only clearSession,
     * called from launch, resets it.
     */
    static WorkoutResult currentResult;
    /**
     * Snapshot taken when currentResult is first read from the intent; saveResult compares against
     * it.
     */
    private static WorkoutResult originalResult;

    /**
     * Bitmap shown as the photo; resetImage recycles it and nulls the field.
     */
    Bitmap resultBitmap;

    private LoadingDialog uploadTask;

    /**
     * A new latch is made for each uploadWorkout save. saveWorkoutLocally counts it down on each
     * of its return paths, whether or not it inserts.
     */
    CountDownLatch saveLatch;
    ProgressDialog progressDialog;
    /**
     * Set once initData has a result; part of saveResult's skip test in details mode.
     */
    boolean initialized = false;
    /**
     * When true, confirmDelete returns without showing the dialog.
     */
    boolean workoutSaved = false;

    /**
     * When true, saveResult saves nothing, and in details mode exitPage sets result code 99, the
     * request code launch used.
     */
    boolean returnResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are read before super.onCreate, so they are already set if the base class runs
        // initViews, initData or initStatusBar from inside it.
        continueWorkout = getIntent().getBooleanExtra("tag_continue_workout", false);
        detailsMode = getIntent().getBooleanExtra("tag_details_workout", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppState.state = 0;
        super.onResume();
    }

    @Override
    public void initData() {
        // Only the first initData after launch reads the intent; on a recreated page the static
        // result, with any edits, is reused.
        if (currentResult == null) {
            currentResult = (WorkoutResult) getIntent().getSerializableExtra("ResultVo");
            if (currentResult == null) {
                // No result to show, so the page leaves without trying to save.
                exitPage(false);
                return;
            }
            originalResult = currentResult.clone();
        }

        initialized = true;
        scrollView.scrollTo(0, 0);

        UiUtils.hideSoftInput(this);
        populateViews();
        // Must run before fillFromResult: resetImage and the photo layout size themselves from
        // imageWidth, which is 0 until this sets it.
        setupImageArea();

        // Stored run: restore its note, feeling and photo. New run: save it from the RunRecord
        // singleton.
        if (detailsMode) {
            fillFromResult();
        } else {
            uploadWorkout();
        }

        easyIv.setOnClickListener(this);
        perfectIv.setOnClickListener(this);
        brutalIv.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        resultImageLayout.setOnClickListener(this);
        editIv.setOnClickListener(this);
        WorkoutFragment.isWorkoutActive = false;
        // The interstitial is shown only for new runs, with its callback and exit listener bound
        // to this page.
        if (!detailsMode) {
            InterstitialAdManager.getInstance().setCallback(new EditWorkoutInfoCallback(this));
            InterstitialAdManager.getInstance().show(this, new ExitConfirmListener(this));
        }
        UiUtils.appendPermissionLog(this);
    }

    @Override
    public void initStatusBar() {
        if (currentResult != null) {
            // Title is the week-date text from DateTimeUtils in upper case, a space, then the
            // 24-hour start time, e.g. "... 07:05" for a run started at 7:05; with no result the
            // title is left unchanged.
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", getResources().getConfiguration().locale);
            SimpleDateFormat dateFormat = DateTimeUtils.getWeekDateFormat(this);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(currentResult.startTime));
            String dateString = dateFormat.format(calendar.getTime()).toUpperCase() + " " + timeFormat.format(calendar.getTime());
            getSupportActionBar().setTitle(dateString);
        }
        UiUtils.setTransparentStatusBar(this, false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Used by the back key while a fragment is open. It hides the container, removes the fragment
     * and clears the field, so the next back press leaves the page.
     */
    public void closeFragment() {
        UiUtils.setTransparentStatusBar(this, false);
        container.setVisibility(View.GONE);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.remove(fragment);
            transaction.commit();
        }
        fragment = null;
    }

    public void uploadWorkout() {
        // A non-empty photoPath means this run is already stored, so nothing is saved again.
        if (!TextUtils.isEmpty(currentResult.photoPath)) {
            return;
        }
        saveLatch = new CountDownLatch(1);
        // The singleton's run is cloned and the singleton reset straight away, so the save works
        // on its own copy while the live record is cleared.
        RunRecord record = RunRecord.getInstance().clone();
        RunRecord.getInstance().resetState(true);
        if (record == null) {
            return;
        }

        // Logs the start time divided by 600000 and truncated to int, e.g. 1,800,000 logs time:3.
        AnalyticsHelper.logFirebaseEvent(this, "workout_finish", "time:" + (int) (record.getStartTime() / 600000L));

        uploadTask = MainThreadPoster.getInstance().create(this, false);
        // A state below 4 sends the save through the poster; otherwise it runs on a new thread.
        // Either way EditWorkoutSaveRunnable gets the cloned record.
        if (uploadTask.getState() < 4) {
            uploadTask.post(new EditWorkoutSaveRunnable(this, record));
        } else {
            new Thread(new EditWorkoutSaveRunnable(this, record)).start();
        }
    }

    private ImagePicker imagePicker;

    private void showImagePicker() {
        if (imagePicker == null) {
            imagePicker = new ImagePicker(this);
        }
        // The crop is imageWidth by 90% of it, e.g. 984 by 885. The flag tells the picker a photo
        // is already shown, and the picked bitmap comes back through BitmapCallback.
        imagePicker.showPicker((int) (imageWidth * 1.0), (int) (imageWidth * 0.9), resultBitmap != null, new BitmapCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the picker; before it has been created there is nothing to
        // handle.
        if (imagePicker != null) {
            imagePicker.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.result_image_cl: {
                // Once a photo is shown the edit icon is visible, and the image itself no longer
                // opens the picker; only the edit icon does.
                if (editIv != null && editIv.getVisibility() == View.VISIBLE) {
                    return;
                }
                AnalyticsHelper.logFirebaseEvent(this, "result_page", "click_add_photo");
                showImagePicker();
                break;
            }
            case R.id.iv_easy: {
                AnalyticsHelper.logFirebaseEvent(this, "result_page", "feel_easy");
                // Feelings are coded 1 easy, 2 perfect, 3 brutal throughout this class.
                selectFeeling(1);
                break;
            }
            case R.id.edit_iv: {
                AnalyticsHelper.logFirebaseEvent(this, "result_page", "edit_iv");
                showImagePicker();
                break;
            }
            case R.id.iv_perfect: {
                AnalyticsHelper.logFirebaseEvent(this, "result_page", "feel_perfect");
                selectFeeling(2);
                break;
            }
            case R.id.iv_brutal: {
                AnalyticsHelper.logFirebaseEvent(this, "result_page", "feel_brutal");
                selectFeeling(3);
                break;
            }
            case R.id.save_rl: {
                AnalyticsHelper.logFirebaseEvent(this, "result_page", "save_button");
                // Save always tries to store changes, in both modes.
                exitPage(true);
                break;
            }
        }
    }

    private void populateViews() {
        if (currentResult == null) {
            return;
        }

        Typeface typefaceEngschrift = TypefaceManager.getInstance().getEngschriftTypeface(this);
        durationTv.setTypeface(typefaceEngschrift);
        mileNumberTv.setTypeface(typefaceEngschrift);
        paceTv.setTypeface(typefaceEngschrift);

        String paceUnit;
        int unitType = WorkoutUtils.getUnitType(this);
        // Any unit type other than 0 shows miles; 0 shows kilometres.
        if (unitType != 0) {
            mileTv.setText(getString(R.string.unit_miles));
            paceUnit = getString(R.string.unit_min_miles);
        } else {
            mileTv.setText(getString(R.string.unit_km));
            paceUnit = getString(R.string.unit_min_km);
        }
        String paceLabelText = getString(R.string.pace) + "(" + paceUnit + ")";
        // The whole label is lower-cased, unit included.
        paceLabelTv.setText(paceLabelText.toLowerCase());

        // distance is divided by 1000, e.g. 5000 becomes 5.0, then converted to miles unless the
        // unit type is 0.
        float distanceKm = currentResult.distance / 1000.0f;
        String distanceDisplay = WorkoutUtils.formatDistance(unitType != 0 ? UnitConverter.kmToMiles(distanceKm) : distanceKm);

        double paceInUnit = WorkoutUtils.paceOrZero(currentResult.avgPace, unitType);
        // The pace from paceOrZero is truncated to an int before it is formatted.
        String paceDisplay = WorkoutUtils.formatTime((int) paceInUnit, true);

        durationTv.setText(WorkoutUtils.formatHms(currentResult.duration));
        mileNumberTv.setText(distanceDisplay);
        paceTv.setText(paceDisplay);
    }

    private void setupImageArea() {
        resultImage.setRadus(DensityUtils.dpToPx(this, 8.0F));
        resultImage.setImageResource(R.drawable.share_add_image_bg);
        resultImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Screen width minus both side margins, e.g. 1080 - 48 - 48 = 984 px.
        imageWidth = (int) (DensityUtils.getScreenWidth(this)
                - getResources().getDimension(R.dimen.result_image_margin_left)
                - getResources().getDimension(R.dimen.result_image_margin_right));
    }
    private void fillFromResult() {
        if (currentResult == null) {
            return;
        }
        // Restores the saved note, the feeling highlight and the photo or its placeholder.
        noteEdit.setText(currentResult.note);
        selectFeeling(currentResult.feeling);
        refreshImage();
    }

    final void resetImage() {
        // A null bitmap gives the default image height from resources.
        LinearLayout.LayoutParams params = buildImageLayoutParams(null);
        resultImageLayout.setLayoutParams(params);
        resultImage.setImageResource(R.drawable.share_add_image_bg);

        try {
            // Recycling frees the pixels; nulling the field makes later code see no photo, e.g.
            // showImagePicker then passes false.
            if (resultBitmap != null) {
                resultBitmap.recycle();
                resultBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (currentResult != null) {
            // Marks the result photo-less, one of the three fields isSameAs compares with the
            // baseline.
            currentResult.hasPhoto = false;
        }
        editIv.setVisibility(View.GONE);
        cameraIv.setVisibility(View.VISIBLE);
        addPhotoTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        if (imagePicker != null) {
            imagePicker.release();
            imagePicker = null;
        }
        // Dropping queued messages stops them from reaching the page after it is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open fragment first; only the next press leaves the page.
            if (fragment != null) {
                closeFragment();
                return true;
            }
            // New runs save on back; stored runs leave without saving.
            exitPage(!detailsMode);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePicker != null) {
            imagePicker.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_result, menu);
        // Deleting is offered only for a newly finished run.
        if (detailsMode) {
            MenuItem item = menu.findItem(R.id.action_delete);
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete: {
                confirmDelete();
                break;
            }
            case android.R.id.home: {
                // The toolbar up arrow behaves like the back key.
                exitPage(!detailsMode);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean confirmDelete() {
        // Skips the dialog when workoutSaved is set or there is no result; otherwise
        // DeleteWorkoutClickListener handles the answer.
        if (workoutSaved || currentResult == null) {
            return true;
        }
        UiUtils.showDeleteDialog(this, new DeleteWorkoutClickListener(this));
        return false;
    }

    final void hideLoading() {
        // Does nothing after destroy; otherwise UiUtils may show the reward dialog.
        if (isDestroyed()) { return; }
        UiUtils.showRewardDialogIfNeeded(this);
    }

    @Override
    public void initViews() {
        container = (FrameLayout) findViewById(R.id.frameLayout);
        noteEdit = (EditText) findViewById(R.id.et_add_a_note);
        durationTv = (TextView) findViewById(R.id.min_number_tv);
        mileNumberTv = (TextView) findViewById(R.id.mile_number_tv);
        paceTv = (TextView) findViewById(R.id.svg_number_tv);
        paceLabelTv = (TextView) findViewById(R.id.svg_tv);
        mileTv = (TextView) findViewById(R.id.mile_tv);
        easyIv = (ImageView) findViewById(R.id.iv_easy);
        perfectIv = (ImageView) findViewById(R.id.iv_perfect);
        brutalIv = (ImageView) findViewById(R.id.iv_brutal);
        easyCountTv = (TextView) findViewById(R.id.tv_easy);
        perfectCountTv = (TextView) findViewById(R.id.tv_perfect);
        brutalCountTv = (TextView) findViewById(R.id.tv_brutal);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        saveButton = (CardView) findViewById(R.id.save_rl);
        editIv = (ImageView) findViewById(R.id.edit_iv);
        resultImage = (RadiusImage) findViewById(R.id.result_image);
        resultImageLayout = (ConstraintLayout) findViewById(R.id.result_image_cl);
        cameraIv = (ImageView) findViewById(R.id.camera_iv);
        addPhotoTv = (TextView) findViewById(R.id.add_photo_tv);
    }

    // Lets the helper classes of this activity leave the page.
    static void access$3200(EditWorkoutInfoActivity activity, boolean saveResult) {
        activity.exitPage(saveResult);
    }

    /**
     * Called with the picked bitmap. It keeps the bitmap, sizes the layout to its aspect ratio,
     * marks the result as having a photo and swaps the add-photo hints for the edit icon.
     */
    final void showResultImage(Bitmap bitmap) {
        try {
            resultBitmap = bitmap;
            LinearLayout.LayoutParams params = buildImageLayoutParams(resultBitmap);
            resultImageLayout.setLayoutParams(params);
            resultImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            resultImage.setImageBitmap(resultBitmap);
            if (currentResult != null) {
                currentResult.hasPhoto = true;
            }
            editIv.setVisibility(View.VISIBLE);
            cameraIv.setVisibility(View.GONE);
            addPhotoTv.setVisibility(View.GONE);
        } catch (Throwable throwable) {
            throwable.getStackTrace();
        }
    }

    public void selectFeeling(int feeling) {
        // currentResult must be non-null; the value is stored before any view changes.
        currentResult.feeling = feeling;
        // All three are reset to unselected, then only the chosen one is highlighted. A value
        // outside 1 to 3, e.g. 0, is stored but leaves none highlighted.
        easyIv.setImageResource(FeelHelper.feelDrawable(1));
        perfectIv.setImageResource(FeelHelper.feelDrawable(2));
        brutalIv.setImageResource(FeelHelper.feelDrawable(3));

        int defaultColor = getResources().getColor(R.color.black_87);
        easyCountTv.setTextColor(defaultColor);
        perfectCountTv.setTextColor(defaultColor);
        brutalCountTv.setTextColor(defaultColor);

        if (feeling == 1) {
            easyIv.setImageResource(FeelHelper.feelSelectedDrawable(currentResult.feeling));
            easyCountTv.setTextColor(FeelHelper.feelColor(currentResult.feeling));
        } else if (feeling == 2) {
            perfectIv.setImageResource(FeelHelper.feelSelectedDrawable(currentResult.feeling));
            perfectCountTv.setTextColor(FeelHelper.feelColor(currentResult.feeling));
        } else if (feeling == 3) {
            brutalIv.setImageResource(FeelHelper.feelSelectedDrawable(currentResult.feeling));
            brutalCountTv.setTextColor(FeelHelper.feelColor(currentResult.feeling));
        }
    }

    private LinearLayout.LayoutParams buildImageLayoutParams(Bitmap bitmap) {
        int defaultHeight = (int) getResources().getDimension(R.dimen.result_image_height);
        int imageHeight;
        if (bitmap != null) {
            // Float division keeps the ratio, e.g. a 1200 by 900 bitmap gives 0.75, so a 984 px
            // wide image is 738 px tall.
            float ratio = bitmap.getHeight() / (bitmap.getWidth() * 1.0f);
            imageHeight = (int) (imageWidth * ratio);
        } else {
            imageHeight = defaultHeight;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        params.leftMargin = (int) getResources().getDimension(R.dimen.result_image_margin_left);
        params.rightMargin = (int) getResources().getDimension(R.dimen.result_image_margin_right);
        params.topMargin = (int) getResources().getDimension(R.dimen.result_image_margin_top);

        return params;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_result;
    }

    /**
     * Returns true when the caller can leave now, or false when a save thread has started and
     * exitPage must stop there.
     */
    private boolean saveResult() {
        if (returnResult) {
            return true;
        }

        if (currentResult == null) {
            return true;
        }

        // The note is read and trimmed before any check, so it is kept even when the save is
        // skipped.
        currentResult.note = noteEdit.getText().toString().trim();

        if (detailsMode) {
            // A stored run skips saving only if note, feeling and photo flag match the baseline
            // and initialized is false.
            if (currentResult.isSameAs(originalResult) && !initialized) {
                return true;
            }
        }

        // A non-cancelable progress dialog stays up while SaveWorkoutFileThread runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.saving_progress));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        new SaveWorkoutFileThread(this).start();

        return false;
    }

    private void refreshImage() {
        // A stored photo is loaded by LayoutWaitRunnable, posted to the image layout's queue;
        // otherwise the placeholder is shown.
        if (currentResult.hasPhoto && !TextUtils.isEmpty(currentResult.photoPath)) {
            resultImageLayout.post(new LayoutWaitRunnable(this));
        } else {
            resetImage();
        }
    }

    /**
     * Synchronized on the class, so two concurrent saves cannot both pass the checks and insert.
     */
    static synchronized void saveWorkoutLocally(Activity receiver, CountDownLatch saveLatch, RunRecord record) {
        // Skips when there is no result, the run already has a path, or the preference key already
        // holds a path from this session; the latch is released in each case.
        if (currentResult == null || !TextUtils.isEmpty(currentResult.photoPath)
                || !TextUtils.isEmpty(PrefsHelper.getString2(receiver, "key_workout_result_save_db", ""))) {
            if (saveLatch != null) saveLatch.countDown();
            return;
        }
        // A two-element result is read as id then path; any other shape counts as a failed save.
        String[] results = WorkoutRecordDao.insertWorkout(receiver, record, null);
        // Checked again because clearSession can null the static result while the insert runs.
        if (currentResult == null) {
            if (saveLatch != null) saveLatch.countDown();
            return;
        }

        if (results != null && results.length == 2) {
            currentResult.photoPath = results[1];
            int workoutId = Integer.valueOf(results[0]);
            // A negative id, e.g. -1, discards the path and leaves it empty.
            if (workoutId < 0) {
                currentResult.photoPath = "";
            }
        } else {
            currentResult.photoPath = "";
        }

        if (currentResult != null) {
            // Written synchronously, so a later call sees it at once; a failed save stores "",
            // which does not block a retry.
            PrefsHelper.putStringSync(receiver, "key_workout_result_save_db", currentResult.photoPath);
        }
        // Resets the cloned record; uploadWorkout already reset the singleton.
        record.resetState(false);
        if (saveLatch != null) saveLatch.countDown();
    }

    private void exitPage(boolean saveResult) {
        // false means a save has started, so the page stays open here.
        if (saveResult && !saveResult()) {
            return;
        }

        // The poster task from uploadWorkout is released before leaving.
        if (uploadTask != null) {
            uploadTask.release();
            uploadTask = null;
        }

        if (!detailsMode) {
            // A stored path opens the run's details; with no path the page falls back to the main
            // screen.
            if (currentResult != null && !TextUtils.isEmpty(currentResult.photoPath)) {
                DetailsActivity.start3(this, currentResult.photoPath, true, continueWorkout, false, false);
            } else {
                MainActivity.start(this, false, false,5);
            }
        } else if (returnResult) {
            // 99 matches the request code launch uses in details mode.
            setResult(99);
        }

        finish();
        // The slide runs in the opposite direction to the one launch uses.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public static void launch(Activity activity, boolean continueWorkout, boolean detailsMode, WorkoutResult result) {
        Intent intent = new Intent(activity, EditWorkoutInfoActivity.class);
        intent.putExtra("ResultVo", result);
        intent.putExtra("tag_continue_workout", continueWorkout);
        intent.putExtra("tag_details_workout", detailsMode);
        // Clears the previous session first, so the new page reads its result from this intent.
        clearSession(activity);
        if (detailsMode) {
            // Details mode expects a result back under code 99; new runs are started without one.
            activity.startActivityForResult(intent, 99);
        } else {
            activity.startActivity(intent);
        }
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private static void clearSession(Activity activity) {
        currentResult = null;
        originalResult = null;
        // Async write; an empty value lets saveWorkoutLocally save the next run.
        PrefsHelper.putStringAsync(activity, "key_workout_result_save_db", "");
    }
}
