/*
 * Fixed-size, non-interactive report map that frames the given bounds. Its size comes from two
 * dimension resources, and the base class's one-time camera fit is turned off. The camera moves
 * whenever both the map and reportBounds exist, whichever of them arrives second. boundsApplied is
 * never set through this class, so refreshOverlays returns before drawing.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.gses.paobujilu.R;

public class LocationTrackerReportLineView extends LocationTrackerLineView implements OnMapReadyCallback {

    /**
     * Bounds to frame; they may be set before the map is ready and are applied once it is.
     */
    private LatLngBounds reportBounds;

    public LocationTrackerReportLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSize(context);
    }

    public LocationTrackerReportLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureSize(context);
    }

    public LocationTrackerReportLineView(Context context) {
        super(context);
        configureSize(context);
    }

    /**
     * Bounds are applied from onMapReady instead.
     */
    @Override
    protected void applyInitialCamera() {
    }

    private void applyReportBounds() {
        // Either order works: whichever of onMapReady or setReportBounds comes second performs the
        // move.
        if (map == null || reportBounds == null)
            return;
        map.moveCamera(createBoundsUpdate(reportBounds));
        // Resets the type on each call, which brings the tiles back after clearMap set it to none.
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    protected void configureSize(Context context) {
        if (context == null)
            return;
        Resources res = context.getResources();
        int boundsDimension = (int) res.getDimension(R.dimen.report_map_real_size);
        int padding = (int) res.getDimension(R.dimen.report_map_size);
        // A square of report_map_real_size; the padding is its difference from report_map_size, so
        // 200 and 160 give 40.
        setFixedSize(boundsDimension, boundsDimension, boundsDimension - padding);
    }

    @Override
    protected CameraUpdate createBoundsUpdate(LatLngBounds bounds) {
        int size = (int) getResources().getDimension(R.dimen.report_map_real_size);
        // With positive padding, frames the bounds into a square of the real size with half the
        // padding per side (40 gives 20 px); otherwise uses the map's own size with 10 px padding.
        return mapPadding > 0 ? CameraUpdateFactory.newLatLngBounds(bounds, size, size, mapPadding / 2)
                : CameraUpdateFactory.newLatLngBounds(bounds, 10);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Replaces the base onMapReady, so the camera listeners and the stored map type are not
        // set up here.
        MapsInitializer.initialize(getContext().getApplicationContext());
        this.map = googleMap;

        if (map != null) {
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setIndoorLevelPickerEnabled(false);
            map.getUiSettings().setScrollGesturesEnabled(false);
            map.getUiSettings().setZoomGesturesEnabled(false);
            map.getUiSettings().setTiltGesturesEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(false);
            map.getUiSettings().setScrollGesturesEnabledDuringRotateOrZoom(false);
            map.getUiSettings().setAllGesturesEnabled(false);
        }

        applyReportBounds();
    }

    public void setReportBounds(LatLngBounds bounds) {
        reportBounds = bounds;
        applyReportBounds();
    }

    public void setBounds(LatLngBounds bounds) { setReportBounds(bounds); }

    /**
     * Clears the map and hides its tiles.
     */
    public void clearMap() {
        if (map != null) {
            map.clear();
            map.setMapType(GoogleMap.MAP_TYPE_NONE);
        }
    }

}
