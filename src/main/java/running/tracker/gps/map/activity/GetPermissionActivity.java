/*
 * Shows a screen that asks for fine location access and reports back when the user leaves it.
 * launchIfNeeded decides whether to open it at all, passing two flags as extras that initData
 * turns into a result code and a start-workout switch. The allow button either requests the
 * permission or, after an earlier request, opens the app's settings page.
 * onRequestPermissionsResult and onResume catch the outcome and update the shared AppState flag.
 * Every exit goes through finishWithResult, which logs the outcome and then either starts a
 * workout or returns the result code.
 */
package running.tracker.gps.map.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.UiUtils;

import unnamed.AppState;
import unnamed.PermissionHelper;

@SuppressWarnings("deprecation")
public class GetPermissionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code returned through setResult: 101 when the screen was opened from the home screen,
     * 102 otherwise.
     */
    private int resultCode;
    /**
     * When true, leaving the screen starts a workout instead of returning a result to the caller.
     */
    private boolean startWorkout;
    private TextView skipTv;
    private TextView allowTv;
    private TextView infoTv;
    private TextView contentTv;
    /**
     * Set in initData only after an earlier request, when the helper reports that no rationale is
     * needed; the allow button then opens app settings instead of requesting again.
     */
    private boolean goToSettings;

    /**
     * Returns true only when it has started this screen for a result with request code 101;
     * otherwise the permission is already held and AppState is marked granted. The slide direction
     * depends on whether the caller is the home screen.
     */
    public static boolean launchIfNeeded(Activity activity, boolean fromHomeScreen, boolean openWorkoutOnDone) {
        // Below API 23 location access is granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < 23) {
            AppState.locationPermissionGranted = true;
            return false;
        }

        int permission = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            AppState.locationPermissionGranted = true;
            return false;
        } else if (Build.VERSION.SDK_INT >= 23) {
            AppState.locationPermissionGranted = false;
            Intent intent = new Intent(activity, GetPermissionActivity.class);
            // initData reads these extras back as the result code and the start-workout switch.
            intent.putExtra("intent_comemain", fromHomeScreen);
            intent.putExtra("intent_startworkout", openWorkoutOnDone);
            activity.startActivityForResult(intent, 101);
            if (fromHomeScreen) {
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            }
            return true;
        }

        return false;
    }

    @Override
    public void initViews() {
        skipTv = findViewById(R.id.skip_tv);
        allowTv = findViewById(R.id.allow_tv);
        infoTv = findViewById(R.id.info_tv);
        contentTv = findViewById(R.id.content_tv);
    }

    @Override
    public void initData() {
        resultCode = getIntent().getBooleanExtra("intent_comemain", false) ? 101 : 102;
        startWorkout = getIntent().getBooleanExtra("intent_startworkout", false);

        // Defaults to true, so a first visit always shows the plain request button.
        boolean firstTime = PrefsHelper.getBoolean2(this, "first_time_ask_permission", true);
        if (!firstTime && PermissionHelper.with(this).noneNeedsRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            goToSettings = true;
        }

        skipTv.setText(R.string.dialog_set_new_goal_not_now);
        if (goToSettings) {
            allowTv.setText(R.string.go_to_setting);
            infoTv.setVisibility(View.GONE);
        } else {
            allowTv.setText(R.string.btn_allow);
            infoTv.setVisibility(View.GONE);
        }

        contentTv.setText(getString(R.string.get_location_permission_content, getString(R.string.app_name)));
        skipTv.setOnClickListener(this);
        allowTv.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_get_permission;
    }

    @Override
    public void initStatusBar() {
        UiUtils.setTransparentStatusBar(this, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_tv:
                finishWithResult();
                break;

            case R.id.allow_tv:
                // 如果检测权限为否，则先引导开启权限
                if (goToSettings){

                    openAppSettings();

                }
                else if (Build.VERSION.SDK_INT >= 23)
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //返回键
                finishWithResult();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Cleared on any answer, so a later visit can switch to the settings route.
            PrefsHelper.putBoolean2(this, "first_time_ask_permission", false);
            // An empty result array, which the platform delivers when the request is interrupted,
            // leaves the flag unchanged, but the screen still closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppState.locationPermissionGranted = true;
            }

            finishWithResult();
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Also covers returning from the settings page: if access is now granted, the screen closes on
     * its own.
     */
    @Override
    protected void onResume() {
        super.onResume();

        int permission = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            AppState.locationPermissionGranted = true;

            finishWithResult();
        }
    }

    /**
     * Counts each exit in preferences and logs it with the outcome, e.g. a third exit with
     * permission granted logs "3:true".
     */
    private void finishWithResult() {
        // Count how often the permission page was left
        int count = PrefsHelper.readInt(this,"KEY_PERMISSION_GET_COUNT", 0) +1;
        PrefsHelper.putIntAsync(this, "KEY_PERMISSION_GET_COUNT", count);
        if(AppState.locationPermissionGranted){
            AnalyticsHelper.logFirebaseEvent(this, "workout_permission",count+":true");
        }else{
            AnalyticsHelper.logFirebaseEvent(this, "workout_permission",count+":false");
        }
        // This branch finishes without calling setResult, so the caller gets the default canceled
        // result rather than 101 or 102.
        if (startWorkout) {
            WorkoutActivity.start(this, false, false);

            finish();
        } else {
            setResult(resultCode);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }



    private void openAppSettings(){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI for this app makes the settings screen open on this app's details page.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);

    }
}
