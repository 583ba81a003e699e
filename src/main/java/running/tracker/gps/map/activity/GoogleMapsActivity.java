/*
 * Shows a recorded route full screen on a map, given a polyline and its bounds. start packs both
 * as extras and, on API 21 and up, runs a shared element transition from the tapped view. initData
 * reads them back, closes the screen if either is missing, and defers map setup to a posted
 * runnable. The buttons recenter on the bounds, toggle between normal and satellite maps, or close
 * the screen. Each lifecycle callback is forwarded to the map view behind a null check and a catch
 * that only prints the error.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.maps.views.LocationTrackerLineView;
import running.tracker.gps.map.utils.UiUtils;

public class GoogleMapsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cleared in onDestroy, after which every forwarded lifecycle call is skipped.
     */
    LocationTrackerLineView mapView;
    /**
     * Both stay null if the extras are absent or fail to parse, and the screen then closes.
     */
    LatLngBounds bounds = null;
    PolylineOptions options = null;
    private View headView;
    private CardView locateCard;
    private CardView changeCard;
    private ImageView closeIv;
    private ImageView changeIv;
    /**
     * Tracks the current type so that the change button can toggle between normal and satellite.
     */
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;

    public static void start(Activity activity, PolylineOptions options, LatLngBounds bound, View targetView) {
        Intent intent = new Intent(activity, GoogleMapsActivity.class);
        intent.putExtra("PolylineOptions", options);
        intent.putExtra("LatLngBounds", bound);
        if (Build.VERSION.SDK_INT >= 21){
            // This name must match the shared view's transition name for the scene animation to
            // pair the two views.
            String transitionName = "mapview";
            ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, targetView, transitionName);
            activity.startActivity(intent, transitionActivityOptions.toBundle());
        }else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public void initViews() {
        mapView = findViewById(R.id.locationtv);
        locateCard = findViewById(R.id.cv_map_locate);
        headView = findViewById(R.id.head_view);
        changeCard = findViewById(R.id.cv_map_change);
        closeIv = findViewById(R.id.close_iv);
        changeIv = findViewById(R.id.change_iv);
    }

    @Override
    public void initData() {

        // Parcel errors are caught, so a bad extra takes the close path instead of crashing.
        try {
            bounds = getIntent().getParcelableExtra("LatLngBounds");
            options = getIntent().getParcelableExtra("PolylineOptions");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Listeners are attached only when both extras arrived, so on the close path the buttons
        // do nothing.
        if (bounds != null && options != null){
            changeCard.setOnClickListener(this);
            closeIv.setOnClickListener(this);
            locateCard.setOnClickListener(this);
            mapView.setIsOnTouch(true);
            mapView.freeze();

            // Map setup is posted so that it runs after the current initialization work on the
            // main thread has finished.
            mapView.post(new GoogleMapsLayoutRunnable(this));
        } else {
            closeScreen();
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_googlemap;
    }

    @Override
    public void initStatusBar() {
        UiUtils.setTransparentStatusBar(this, true);
        // Stays 0 below API 21 or when the system dimension is not found, which gives the header
        // no height.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 21){
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        ConstraintLayout.LayoutParams layoutParams = new
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        // 0 is ConstraintLayout's parent id, so the header is pinned to the top of the screen.
        layoutParams.topToTop = 0;
        headView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cv_map_locate) {
            if (mapView != null)
                mapView.moveCameraToBounds();
        } else if (v.getId() == R.id.close_iv) {
            closeScreen();
        } else if (v.getId() == R.id.cv_map_change) {
            int colorBlue = getResources().getColor(R.color.blue_00);
            int colorWhite = getResources().getColor(R.color.white);

            // Satellite mode shows a blue card with a white icon; normal mode swaps the two
            // colors.
            if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
                mapType = GoogleMap.MAP_TYPE_SATELLITE;
                changeCard.setCardBackgroundColor(colorBlue);
                Drawable satellite = getResources().getDrawable(R.drawable.ic_satellite);
                satellite.setColorFilter(colorWhite,  PorterDuff.Mode.SRC_ATOP);
                changeIv.setImageDrawable(satellite);
            } else {
                mapType = GoogleMap.MAP_TYPE_NORMAL;
                Drawable satellite = getResources().getDrawable(R.drawable.ic_satellite);
                satellite.setColorFilter(colorBlue,  PorterDuff.Mode.SRC_ATOP);
                changeIv.setImageDrawable(satellite);
                changeCard.setCardBackgroundColor(colorWhite);
            }

            if (mapView != null)
                mapView.setMapType(mapType);
        }

    }

    /**
     * On API 21 and up, finishAfterTransition plays the shared element transition back to the
     * source view; older versions slide out instead.
     */
    private void closeScreen() {
        if (Build.VERSION.SDK_INT >= 21)
            finishAfterTransition();
        else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }



    //----------------------------------------------------------------------------------------------
    // Map View lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mapView may still be null at this point, in which case the call is skipped.
        try {
            if (mapView != null)
                mapView.onCreate(savedInstanceState);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (mapView != null)
                mapView.onResume();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            if (mapView != null)
                mapView.onStart();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            if (mapView != null)
                mapView.onStop();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {

        super.onPause();

        try {
            if (mapView != null)
                mapView.onPause();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (mapView != null)
                mapView.onSaveInstanceState(outState);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (mapView != null) {
                mapView.onDestroy();
                // After nulling, later callbacks such as onLowMemory do nothing.
                mapView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through closeScreen, so it plays the same exit transition as the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        try {
            if (mapView != null)
                mapView.onLowMemory();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
