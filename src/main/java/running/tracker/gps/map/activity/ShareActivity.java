/*
 * Shows a shareable card for one recorded run, with distance, duration and pace over either a
 * route or cover image or a user photo, and sends an image of that card to a chosen app.
 * parseIntentAndLoad starts a load thread; loadRecordData then turns runSummary into display
 * strings, and updateViews and refreshPreview write them into the card views bound by
 * bindCardViews. Tapping a share icon draws the card into a bitmap, and ScreenshotSaver writes it
 * as a JPEG on its own thread and posts MSG_SHARE_FILE back through messageHandler, whose
 * onMessage hands the path to ShareHelper. Missing storage permission shows PermissionDialog with
 * a local broadcast action; onAction turns that action into a runtime request, and
 * onRequestPermissionsResult resumes the camera, gallery or screenshot step.
 */
package running.tracker.gps.map.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.gses.paobujilu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.helpers.ActBroadCastReceiver;
import running.tracker.gps.map.helpers.WeakHandler;
import running.tracker.gps.map.maps.views.ReportUpMapView;
import running.tracker.gps.map.plan.utils.PlanResourceUtils;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.ImagePicker;
import running.tracker.gps.map.utils.ShareFileHelper;
import running.tracker.gps.map.utils.ShareHelper;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.views.BgView;
import running.tracker.gps.map.views.TypefaceManager;
import running.tracker.gps.map.vo.MapOverlayVo;
import running.tracker.gps.map.vo.RunSummaryVo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.PermissionDialog;
import unnamed.ShareIntentHelper;
import unnamed.UnitConverter;

public class ShareActivity extends BaseActivity implements WeakHandler.MessageListener, ActBroadCastReceiver.ReceiverCallback, View.OnClickListener {

    private ImageView numberBgView;
    SwitchCompat photoSwitch;
    private ImagePicker shareDialog;
    MapOverlayVo route;
    private TextView titleView;
    ImageView insIcon;
    CardView shareCard;
    private ScrollView bottomScroll;
    TextView distanceLabelView;
    TextView timeLabelView;
    TextView spaceLabelView;
    private ImageView backView;
    /**
     * Run id from the uuid extra; when it is empty initData closes at once and startShareFileTask
     * refuses to start.
     */
    String shareUuid;
    /**
     * Delivers messages to onMessage; the background threads post their results through it.
     */
    WeakHandler<ShareActivity> messageHandler;
    /**
     * Read by startShareFileTask; initData resets it to false, and updateViews uses a local of the
     * same name instead.
     */
    boolean usePhoto = false;
    BgView bgView;
    TextView spaceView;
    TextView distanceView;
    Uri photoUri;
    ActBroadCastReceiver<ShareActivity> broadcastReceiver;
    ImageView fbIcon;
    RunSummaryVo runSummary;
    String distanceText;
    String distanceUnit;
    String durationUnit;
    String paceUnit;
    TextView timeView;
    String durationText;
    private ImageView logoView;
    private ImageView photoSelectView;
    private ImageView coverView;
    /**
     * Static hand-off set by launch rather than carried in the intent; shown as the map image when
     * no photo is used, and cleared in onDestroy and finishShare.
     */
    static Bitmap cachedBitmap = null;

    ImageView twitterIcon;
    /**
     * Codes handled by onMessage; the others it handles are 0 for a decoded image, 1 camera, 2
     * gallery and 3 direct share.
     */
    private static final int MSG_START_SCREEN_SHOT = 4;
    private static final int MSG_SHARE_FILE = 6;
    private static final int MSG_SAVE_FAILED = 7;

    /**
     * Package of the chosen app; empty makes onMessage use a chooser instead of a direct share.
     */
    String targetPackage = "";
    private ImageView mapImageView;
    private ReportUpMapView smallMapView;
    /**
     * getShareUrl matches these by their literal values 0 to 2, so TARGET_DEFAULT falls into its
     * default branch.
     */
    private static final int TARGET_DEFAULT = 9;
    private static final int TARGET_FACEBOOK = 0;
    private static final int TARGET_INS = 1;
    private static final int TARGET_TWITTER = 2;
    private int shareTarget = TARGET_DEFAULT;
    /**
     * From the is_result extra: picks the launch style in launch and the guideline the map image
     * ends at in updateViews mode 2.
     */
    private boolean isResult = false;
    ImageView moreIcon;
    /**
     * Together with usePhoto, decides in startShareFileTask whether a task must run before
     * closing.
     */
    boolean photoChanged = false;
    private String paceText;
    CardView cardView;
    /**
     * Its width caps the detached card measured in captureShareCard; set in initData.
     */
    DisplayMetrics displayMetrics;
    /**
     * Chosen photo; null means the card shows the route or cover image.
     */
    Bitmap photoBitmap;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_share_report;
    }

    @Override
    public void initStatusBar() {

    }

    /**
     * Used for the back key, the back icon and a missing uuid; finishing is skipped when
     * startShareFileTask starts a task.
     */
    void close() {
        finishShare(false, true);
    }

    /**
     * Always the same file, so each capture overwrites camera.jpg, and onActivityResult can
     * rebuild this Uri instead of reading it from the result. Below API 23 a plain file Uri is
     * used; from 23 on it goes through the manifest's FileProvider authority.
     */
    private Uri createCameraUri() {
        String saveDir = ShareFileHelper.getSaveDir(this, true);
        File file = new File(saveDir, "camera.jpg");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(this, "running.tracker.gps.map.fileprovider", file);
        }
    }

    /**
     * Logs which target was chosen and returns the link paired with it.
     */
    private String getShareUrl() {
        String url;
        switch (shareTarget) {
            case 0:
                AnalyticsHelper.logFirebaseEvent(this, "share_page", "facebook");
                url = "https://applink.example/sReo";
                break;
            case 1:
                AnalyticsHelper.logFirebaseEvent(this, "share_page", "ins");
                url = "https://applink.example/KPM8";
                break;
            case 2:
                AnalyticsHelper.logFirebaseEvent(this, "share_page", "twitter");
                url = "https://applink.example/4xSE";
                break;
            default:
                AnalyticsHelper.logFirebaseEvent(this, "share_page", "other");
                url = "https://applink.example/share";
                break;
        }
        return url;
    }

    private String getShareText() {
        return getString(R.string.share_with_your_friends);
    }

    /**
     * Reads the extras and starts the background load; returns false without starting it when uuid
     * is missing or empty, which initData treats as a reason to close.
     */
    private boolean parseIntentAndLoad() {
        shareUuid = getIntent().getStringExtra("uuid");
        isResult = getIntent().getBooleanExtra("is_result", false);
        if (TextUtils.isEmpty(shareUuid)) {
            return false;
        }
        ShareImageLoadThread loadThread = new ShareImageLoadThread(this);
        loadThread.start();
        return true;
    }

    /**
     * Builds the display strings read by updateViews; does nothing until runSummary is set.
     */
    final void loadRecordData() {
        if (runSummary == null) {
            return;
        }
        int unitType = WorkoutUtils.getUnitType(this);
        // Unit type 0 selects kilometres, any other value miles.
        boolean b = unitType == 0; // 0 value means km

        distanceUnit = getString(b ? R.string.unit_km : R.string.unit_miles);
        paceUnit = getString(b ? R.string.unit_min_km : R.string.unit_min_miles);
        // distance is divided by 1000 to get kilometres, so it is held in metres: 5000 gives 5.0,
        // which is then converted when miles are selected.
        float encodeDistance = runSummary.distance / (float) 1000;
        if (!b) {
            encodeDistance = UnitConverter.kmToMiles(encodeDistance);
        }
        distanceText = WorkoutUtils.formatDistance(encodeDistance);
        long duration = runSummary.duration;
        // Speed in metres per second over whole seconds: 5000 m in 1,500,999 ms divides by 1500,
        // the leftover milliseconds dropped; a zero duration yields 0.
        float space = duration > 0 ? runSummary.distance / (duration / 1000) : 0;
        float avgPace = WorkoutUtils.paceOrZero(space, unitType);
        // The pace is truncated to an int before formatting.
        paceText = WorkoutUtils.formatTime((int) avgPace, true);
        durationText = WorkoutUtils.formatDurationFormatted(runSummary.duration);
        // The label picks minutes or hours depending on whether the run lasted under an hour.
        durationUnit = getString(WorkoutUtils.isLessThanHour(runSummary.duration) ? R.string.mins : R.string.hour);
    }

    /**
     * Needs write storage permission; without it the dialog is shown and the capture waits for the
     * permission flow to call back here with code 100.
     */
    private void launchCamera() {
        try {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_CAMERA")) {
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri cameraUri = createCameraUri();
            // With EXTRA_OUTPUT the camera writes to camera.jpg, and onActivityResult rebuilds the
            // same Uri for request code 2.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // Lets the camera app write through the FileProvider Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ShareActivity", e.toString());
        }
    }

    /**
     * Prefers ACTION_PICK; if no app resolves it or starting throws, the GET_CONTENT chooser is
     * used. Both use request code 1, so onActivityResult handles them alike.
     */
    private void pickImage() {
        try {
            Intent mediaIntent = new Intent(Intent.ACTION_PICK);
            mediaIntent.setType("image/*");
            if (mediaIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(mediaIntent, 1);
            } else {
                pickImageFallback();
            }
        } catch (Exception e) {
            e.printStackTrace();
            pickImageFallback();
        }
    }

    private void pickImageFallback() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            Intent createChooser = Intent.createChooser(intent, null);
            startActivityForResult(createChooser, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a second, detached copy of the card for the TARGET_FACEBOOK path. Returns false after
     * showing the permission dialog when write storage permission is missing; the copy is only
     * measured and laid out here, not drawn.
     */
    private boolean captureShareCard() {
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_SCREEN_SHOT")) {
            return false;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        View inflatedView = inflater.inflate(R.layout.common_share_rectangle, relativeLayout, true);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        // Width is capped at the screen width with AT_MOST; height spec mode 0 is UNSPECIFIED, so
        // the card takes the height its content needs.
        int availableWidth = displayMetrics.widthPixels;
        int availableHeight = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, availableHeight);
        // bindCardViews repoints every card field at the new copy, so the background matrix is
        // read from the old BgView first and copied across to keep the same framing of the image.
        Matrix drawMatrix = bgView.getDrawMatrix();
        bindCardViews(inflatedView);
        bgView.setDrawMatrix(drawMatrix);
        // Mode 1 fills the copy with the same values and takes the photo choice from the switch.
        updateViews(1);
        inflatedView.measure(widthSpec, heightSpec);
        int measuredWidth = inflatedView.getMeasuredWidth();
        int measuredHeight = inflatedView.getMeasuredHeight();
        // A view never attached to a window is not measured or laid out by the system, so this
        // must happen before takeScreenshot, which sizes its bitmap from the measured size.
        inflatedView.layout(0, 0, measuredWidth, measuredHeight);
        return true;
    }

    /**
     * Decides whether a ShareFileTask must run; when one starts, finishShare returns without
     * finishing. No task runs when there is no photo and none is wanted, or when the wanted photo
     * is unchanged. A photo that is present but unwanted, or replaced, is passed with recycle set;
     * a wanted but missing photo starts the task with recycle false.
     */
    private boolean startShareFileTask() {
        if (TextUtils.isEmpty(shareUuid)) {
            return false;
        }
        // Captured before the checks and passed on unchanged.
        boolean hasPhoto = photoBitmap != null;
        boolean start;
        boolean recycle;
        if (!usePhoto && photoBitmap != null) {
            start = true;
            recycle = true;
        } else {
            start = false;
            recycle = false;
        }
        if (usePhoto && photoBitmap == null) {
            start = true;
        }
        if (usePhoto && photoBitmap != null && photoChanged) {
            start = true;
            recycle = true;
        }
        if (!start) {
            return false;
        }
        ShareFileTask shareFileThread = new ShareFileTask(this, hasPhoto, recycle);
        Thread thread = new Thread(shareFileThread);
        thread.start();
        return true;
    }

    /**
     * 截屏
     */
    final void captureScreenshot() {
        // Reached through message 4; after drawing the card it rebinds the fields to the on-screen
        // shareCard, undoing the rebinding done by captureShareCard.
        takeScreenshot(cardView);
        bindCardViews(shareCard);
    }

    /**
     * pick a card image
     */
    final void selectPhoto() {
        // The picker is created once and reused until onDestroy releases it.
        if (shareDialog == null) {
            shareDialog = new ImagePicker(this);
        }
        double screenWidth = DensityUtils.getScreenWidth(this);
        // Requests a square image at 90% of screen width: a width of 1080 gives 972 by 972.
        int i = (int) (screenWidth * 0.9d);
        // The third argument tells the picker whether a photo is already set.
        shareDialog.showPicker(i, i, photoBitmap != null, new ShareBitmapCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker gets first refusal; only results it does not handle are processed here.
        if (shareDialog == null || !shareDialog.handleActivityResult(requestCode, resultCode, data)) {
            boolean updateView = true;
            Uri cameraUri = null;
            // On RESULT_OK, request 2 is the camera and 1 the gallery; other codes return without
            // change.
            if (resultCode == RESULT_OK) {
                if (requestCode == 2) {
                    // take a photo
                    cameraUri = createCameraUri();
                    // Asks the media scanner to index the newly written camera file.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", cameraUri);
                    sendBroadcast(intent);
                } else if (requestCode == 1) {
                    // from album
                    if (data == null) {
                        return;
                    }
                    cameraUri = data.getData();
                }
                if (cameraUri != null) {
                    photoUri = cameraUri;
                    // Decoding runs on a new thread, scaled to the on-screen card's current size.
                    processPhoto(this, shareCard.getWidth(), shareCard.getHeight(), photoUri, 0);
                    return;
                }
                return;
            }
            // Cancelled or failed picks resync the switch with whether a photo exists and show the
            // photo only if one does.
            if (requestCode == 2 || requestCode == 1 || requestCode == 2002 || requestCode == 2001) {
                if (photoSwitch != null) {
                    photoSwitch.setChecked(photoBitmap != null);
                }
                if (photoBitmap == null) {
                    updateView = false;
                }
                refreshPreview(false, updateView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each share icon records the target and its package, then captures the card;
        // TARGET_FACEBOOK uses the detached copy and schedules ShareRefreshRunnable 1000 ms later,
        // while the others draw the on-screen card at once.
        switch (view.getId()) {
            default:
                break;
            case R.id.back_iv:
                close();
                break;
            case R.id.iv_fb:
                shareTarget = TARGET_FACEBOOK;
                targetPackage = "com.facebook.katana";
                if (captureShareCard()) {
                    messageHandler.postDelayed(new ShareRefreshRunnable(this), 1000L);
                    break;
                } else {
                    // captureShareCard returned false because the permission dialog was shown, so
                    // nothing is scheduled.
                    return;
                }
            case R.id.iv_ins:
                shareTarget = TARGET_INS;
                targetPackage = "com.instagram.android";
                takeScreenshot(cardView);
                break;
            case R.id.iv_more:
                shareTarget = TARGET_DEFAULT;
                // An empty package makes onMessage share through a chooser.
                targetPackage = "";
                takeScreenshot(cardView);
                break;
            case R.id.iv_twitter:
                shareTarget = TARGET_TWITTER;
                targetPackage = "com.twitter.android";
                takeScreenshot(cardView);
                break;
            case R.id.photo_select_iv:
                selectPhoto();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the picker, clears the static bitmap so it is not held past this activity, and
        // unregisters the receiver registered in initData.
        if (shareDialog != null) {
            shareDialog.release();
            shareDialog = null;
        }
        cachedBitmap = null;
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key closes through finishShare and is consumed; other keys get default
        // handling.
        if (i != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(i, keyEvent);
        }
        close();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker handles its own request codes first.
        if (shareDialog == null || !shareDialog.handlePermissionResult(requestCode, permissions, grantResults)) {
            if (grantResults.length > 0) {
                // 0 is PERMISSION_GRANTED: 100 retries the camera, 101 the gallery, 102 the
                // screenshot, choosing the detached card when the target package is the
                // TARGET_FACEBOOK one.
                if (grantResults[0] == 0) {
                    switch (requestCode) {
                        case 100:
                            launchCamera();
                            return;
                        case 101:
                            pickImage();
                            return;
                        case 102:
                            if (!"com.facebook.katana".equals(targetPackage)) {
                                takeScreenshot(cardView);
                                return;
                            } else {
                                captureShareCard();
                                return;
                            }
                        default:
                            return;
                    }
                } else {
                    // On denial the request code maps back to its broadcast action; unknown codes
                    // stop here.
                    String openSetting = null;
                    switch (requestCode) {
                        case 100:
                            openSetting = "running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_CAMERA";
                            break;
                        case 101:
                            openSetting = "running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_GALLERY";
                            break;
                        case 102:
                            openSetting = "running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_SCREEN_SHOT";
                            break;
                    }
                    if (openSetting == null) {
                        return;
                    }
                    // When the system will no longer show a rationale, such as after the user
                    // chose not to be asked again, the settings screen is opened; otherwise the
                    // dialog is shown again with the same action.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        UiUtils.openAppSettings(this);
                    } else {
                        new PermissionDialog(this, false, openSetting).show();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the currently bound card views; does nothing until those views exist and runSummary is
     * loaded. Mode 2 also switches fonts, prefixes the unit labels and sizes the map image; other
     * modes take the photo choice from the switch.
     */
    final void updateViews(int incomingMode) {
        boolean usePhoto = false;
        if (spaceView != null && distanceView != null && timeView != null && runSummary != null) {
            if (incomingMode == 2) {
                spaceView.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(this));
                distanceView.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(this));
                timeView.setTypeface(TypefaceManager.getInstance().getEngschriftTypeface(this));
                // The unit fields are rewritten in place with their prefixes, so they must hold
                // the plain units from loadRecordData when mode 2 runs.
                distanceUnit = getString(R.string.distance) + "(" + distanceUnit + ")";
                durationUnit = getString(R.string.duration);
                paceUnit = getString(R.string.pace) + "(" + paceUnit + ")";
                // -1 is MATCH_PARENT width and 0 height lets the constraints size the image: top
                // to the parent (id 0), bottom to gl_h_2 for results or gl_h otherwise.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, 0);
                layoutParams.topToTop = 0;
                layoutParams.bottomToTop = isResult ? R.id.gl_h_2 : R.id.gl_h;
                mapImageView.setLayoutParams(layoutParams);
            }
            distanceLabelView.setText(distanceUnit);
            timeLabelView.setText(durationUnit);
            spaceLabelView.setText(paceUnit);
            distanceView.setText(distanceText);
            timeView.setText(durationText);
            spaceView.setText(paceText);
            ColorStateList csl = getResources().getColorStateList(R.color.switch_sound_guide_button_click);
            ColorStateList csl2 = getResources().getColorStateList(R.color.switch_sound_guide_click);
            photoSwitch.setThumbTintList(csl);
            photoSwitch.setTrackTintList(csl2);
            // The small route map draws a white 2 dp line without start or end markers.
            smallMapView.setPathColor("#ffffff");
            smallMapView.setLineWidthDp(this, 2);
            smallMapView.setStartPointBitmap(null);
            smallMapView.setEndPointBitmap(null);
            // Mode 2 passes false, letting refreshPreview set the switch from whether a photo
            // exists.
            if (incomingMode != 2) {
                usePhoto = photoSwitch.isChecked();
            }
            refreshPreview(incomingMode == 2, usePhoto);
        }
    }

    @Override
    public void initViews() {
        shareCard = (CardView) findViewById(R.id.cs_share_image);
        fbIcon = (ImageView) findViewById(R.id.iv_fb);
        twitterIcon = (ImageView) findViewById(R.id.iv_twitter);
        insIcon = (ImageView) findViewById(R.id.iv_ins);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        bindCardViews(shareCard);
        titleView = (TextView) findViewById(R.id.tv_title);
        bottomScroll = (ScrollView) findViewById(R.id.sv_bottom);
        backView = (ImageView) findViewById(R.id.back_iv);
        numberBgView = (ImageView) findViewById(R.id.number_view_bg);
        photoSwitch = (SwitchCompat) findViewById(R.id.use_photo_switch);
        photoSelectView = (ImageView) findViewById(R.id.photo_select_iv);
    }

    @Override
    public void initData() {
        UiUtils.setStatusBarColorRes(this, R.color.black_22, false);
        // Created before parseIntentAndLoad starts the load thread; with no uuid the activity
        // closes before any receiver or listener is set.
        messageHandler = new WeakHandler<>(this);
        usePhoto = false;
        photoChanged = false;
        if (!parseIntentAndLoad()) {
            close();
            return;
        }
        displayMetrics = getResources().getDisplayMetrics();
        broadcastReceiver = new ActBroadCastReceiver<>(this);
        // Listens for the same three action strings that hasPermission hands to PermissionDialog,
        // so onAction can request the matching permission.
        IntentFilter intentFilter = new IntentFilter("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_SCREEN_SHOT");
        intentFilter.addAction("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_CAMERA");
        intentFilter.addAction("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_GALLERY");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        // On small screens the title's bottom constraint is cleared (-1) and the card is placed
        // under the title with a fixed top margin.
        if (UiUtils.isSmallScreen((Context) this)) {
            ((ConstraintLayout.LayoutParams) titleView.getLayoutParams()).bottomToTop = -1;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shareCard.getLayoutParams();
            layoutParams.topToBottom = titleView.getId();
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.share_area_top_spacing);
        }
        fbIcon.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);
        insIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        backView.setOnClickListener(this);
        photoSelectView.setOnClickListener(this);
        photoSwitch.setOnCheckedChangeListener(new ShareCheckListener(this));
    }

    /**
     * Points every card field at the views inside the given root, either the on-screen card or the
     * detached copy from captureShareCard; updateViews, refreshPreview and takeScreenshot callers
     * act on whichever was bound last.
     */
    private void bindCardViews(View view) {
        cardView = (CardView) view.findViewById(R.id.cs_share_image);
        bgView = (BgView) cardView.findViewById(R.id.cs_bv_image);
        spaceView = (TextView) cardView.findViewById(R.id.cs_tv_space);
        distanceView = (TextView) cardView.findViewById(R.id.cs_tv_distance);
        distanceLabelView = (TextView) cardView.findViewById(R.id.cs_tv_distance_label);
        timeView = (TextView) cardView.findViewById(R.id.cs_tv_time);
        spaceLabelView = (TextView) cardView.findViewById(R.id.cs_tv_space_label);
        timeLabelView = (TextView) cardView.findViewById(R.id.cs_tv_time_label);
        coverView = (ImageView) cardView.findViewById(R.id.cover_iv);
        mapImageView = (ImageView) cardView.findViewById(R.id.mapView);
        smallMapView = (ReportUpMapView) cardView.findViewById(R.id.mapViewSmall);
        logoView = (ImageView) cardView.findViewById(R.id.title_iv);
    }

    /**
     * The bitmap goes into the static cachedBitmap, not the intent. Results use startActivity;
     * other callers get startActivityForResult with code 99, the same code finishShare passes to
     * setResult when withResult is true. A null activity does nothing.
     */
    public static void launch(Activity activity, boolean isResult, String uuid, Bitmap bitmap) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("is_result", isResult);
        cachedBitmap = bitmap;
        if (isResult) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, 99);
        }
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onMessage(Message message) {
        // Codes: 0 carries a decoded image, 1 starts the camera, 2 the gallery, 3 a direct share
        // with empty text, 4 the screenshot, 6 shares the saved file path; 5, 7 and any other code
        // do nothing.
        int i = message.what;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == MSG_SHARE_FILE) {
                                // Empty package, from the more icon, shows a chooser; otherwise
                                // the file is passed with that package to shareWithDownload.
                                if (TextUtils.isEmpty(targetPackage)) {
                                    ShareHelper.shareFileWithChooser(this, (String) message.obj, getSelectAppTitle(), getShareText(), getShareUrl());
                                } else {
                                    ShareHelper.shareWithDownload(this, targetPackage, (String) message.obj, getSelectAppTitle(), getShareText(), getShareUrl());
                                }
                            }
                        } else {
                            captureScreenshot();
                        }
                        return;
                    }
                    ShareIntentHelper.share(this, targetPackage, "");
                    return;
                }
                pickImage();
                return;
            }
            launchCamera();
            return;
        }
        Object obj = message.obj;
        // A payload that is not a Bitmap is ignored; arg1 of 2 chains straight into a screenshot
        // through message 4.
        if (obj instanceof Bitmap) {
            bgView.setImage((Bitmap) obj);
            if (message.arg1 == 2) {
                messageHandler.sendEmptyMessage(MSG_START_SCREEN_SHOT);
            }
        }
    }

    /**
     * Chooses between the photo layout and the map layout. With isPhotoMode the switch is set to
     * whether a photo exists and that decides; otherwise the photo shows only when one exists and
     * checked is true. Does nothing before runSummary is loaded.
     */
    final void refreshPreview(boolean isPhotoMode, boolean checked) {
        if (runSummary == null) {
            return;
        }
        boolean result = false;
        if (photoBitmap != null) {
            result = true;
        }
        if (isPhotoMode) {
            photoSwitch.setChecked(result);
        } else if (photoBitmap == null || !checked) {
            result = false;
        } else {
            result = true;
        }
        if (result) {
            mapImageView.setVisibility(View.GONE);
            // The small route overlay appears over the photo only when route data is set.
            if (route != null) {
                smallMapView.setVisibility(View.VISIBLE);
                smallMapView.setRouteData(route.path, route.startPoint, route.endPoint, 0f, route.offsetX, route.offsetY);
            } else {
                smallMapView.setVisibility(View.GONE);
            }
            logoView.setImageResource(R.drawable.ic_share_logo_photo);
            numberBgView.setBackgroundResource(R.drawable.bg_share_number);
            photoSelectView.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.VISIBLE);
            coverView.setImageBitmap(photoBitmap);
        } else {
            int imageRes;
            boolean isPlan = runSummary.isPlan;
            // Plan runs use the cover for their plan level; otherwise gender code 1
            // picks the pace cover and any other code the walking cover.
            if (isPlan) {
                imageRes = PlanResourceUtils.getPlanCoverRes(PlanResourceUtils.getPlanLevel(runSummary.planLevel));
            } else {
                int genderCode = WorkoutUtils.getGenderCode(this);
                boolean isMale = genderCode == 1;
                imageRes = isMale ? R.drawable.pace_cover : R.drawable.walking_cover;
            }
            // Map layout: fixed dark number background, photo views hidden, and photoSelectView
            // left INVISIBLE so it keeps its space.
            numberBgView.setBackgroundColor(0xFF2E367B);
            logoView.setImageResource(R.drawable.ic_share_logo_map);
            coverView.setImageBitmap(null);
            coverView.setVisibility(View.GONE);
            smallMapView.setVisibility(View.GONE);
            mapImageView.setVisibility(View.VISIBLE);
            photoSelectView.setVisibility(View.INVISIBLE);
            // A bitmap passed to launch takes precedence over the cover resource.
            if (cachedBitmap == null) {
                mapImageView.setImageResource(imageRes);
            } else {
                mapImageView.setImageBitmap(cachedBitmap);
            }
        }
    }

    /**
     * Draws the given view into an ARGB_8888 bitmap of its measured size and hands it to
     * ScreenshotSaver. Returns early, after showing the permission dialog, when write storage
     * permission is missing; a zero measured size makes createBitmap throw, which the catch
     * absorbs.
     */
    void takeScreenshot(View inflatedView) {
        try {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_SCREEN_SHOT")) {
                return;
            }
            Toast.makeText(this, getString(R.string.taking_screenshot), Toast.LENGTH_SHORT).show();
            Log.d("screenShot", String.format(Locale.getDefault(), "w,h (%d,%d), measured w,h (%d,%d)",
                    inflatedView.getWidth(), inflatedView.getHeight(),
                    inflatedView.getMeasuredWidth(), inflatedView.getMeasuredHeight()));
            Bitmap bitmap = Bitmap.createBitmap(inflatedView.getMeasuredWidth(), inflatedView.getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.setBitmap(bitmap);
            inflatedView.draw(canvas);
            new ShareActivity.ScreenshotSaver(this, bitmap).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the permission is not granted (0 is PERMISSION_GRANTED), after showing
     * PermissionDialog with the action that later drives the request; every caller stops on true.
     */
    private boolean hasPermission(String permission, String action) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) != 0) {
            new PermissionDialog(this, false, action).show();
            return true;
        }
        return false;
    }

    /**
     * Runs ShareBitmapRunnable on a new thread, passing the target size, the mode and a weak
     * context reference.
     */
    private void processPhoto(Context context, int width, int height, Uri uri, int mode) {
        new Thread(new ShareBitmapRunnable(this, new WeakReference<Context>(context), mode, width, height, uri)).start();
    }

    /**
     * Writes the captured bitmap as a JPEG at quality 85 to screen_shot.jpg in the save directory,
     * replacing the previous one, then posts MSG_SHARE_FILE with the absolute path, or
     * MSG_SAVE_FAILED on error. Holds the activity weakly and returns at once if it is already
     * collected.
     */
    private static class ScreenshotSaver extends Thread {

        final WeakReference<ShareActivity> activityRef;
        Bitmap bitmap;

        public ScreenshotSaver(ShareActivity activity, Bitmap bitmap) {
            this.activityRef = new WeakReference<>(activity);
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            ShareActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            String saveDir = ShareFileHelper.getSaveDir(activity, true);
            File file = new File(saveDir, "screen_shot.jpg");
            String absolutePath = file.getAbsolutePath();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // Drops this thread's reference to the bitmap once it is written.
                bitmap = null;
                Message.obtain(activity.messageHandler, MSG_SHARE_FILE, absolutePath).sendToTarget();
            } catch (Exception e) {
                activity.messageHandler.sendEmptyMessage(MSG_SAVE_FAILED);
                e.printStackTrace();
            }
        }
    }

    private String getSelectAppTitle() {
        return "Select App";
    }

    @Override
    public void onAction(Context context, String action, Intent intent) {
        String reqPermission;
        int requestCode = 0;
        if ("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_SCREEN_SHOT".equals(action)) {
            requestCode = 102;
            reqPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else if ("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_CAMERA".equals(action)) {
            requestCode = 100;
            reqPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else if ("running.tracker.gps.map.ACTION_LOCAL_BROADCAST_SHARE_START_GALLERY".equals(action)) {
            requestCode = 101;
            reqPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            return;
        }

        try {
            ActivityCompat.requestPermissions(this, new String[]{reqPermission}, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When startTask is true and a share task starts, returns without finishing. Otherwise clears
     * the static bitmap, sets result 99 if asked, and finishes with the reverse of the slide
     * animation used by launch.
     */
    void finishShare(boolean withResult, boolean startTask) {
        if (startTask && startShareFileTask()) {
            return;
        }
        cachedBitmap = null;
        if (withResult) {
            setResult(99);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
