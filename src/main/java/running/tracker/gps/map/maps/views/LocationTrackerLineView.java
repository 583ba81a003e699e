/*
 * Google map view that shows a recorded route as a polyline with start and end markers, or passes
 * the route's screen points to a RouteListener. The map arrives asynchronously through onMapReady.
 * setRoute stores the route and its bounds, and the first onDraw that has a map, a canvas size and
 * bounds fits the camera once and sets boundsApplied. Overlay drawing always goes through message
 * 1 on the WeakHandler, which calls refreshOverlays. Visibility changes re-post that message
 * unless the view is frozen, and touch reaches the map only when enabled.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.helpers.WeakHandler;

import unnamed.LocationFilter;

public class LocationTrackerLineView extends MapView implements WeakHandler.MessageListener, OnMapReadyCallback,
        GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraMoveStartedListener {


    /**
     * Callback that takes over route drawing: when it reports ready, refreshOverlays hands it
     * screen points instead of placing markers.
     */
    public static interface RouteListener {

        public void onPointsReady(List<Point> points, float defRotation);

        public boolean isReady();
    }

    Polyline polyline;
    //开始和结束的点坐标
    Marker startMarker, endMarker, pendingMarker;
    /**
     * Line width in dp; it is multiplied by density only when the polyline is first created.
     */
    float lineWidth = 4f;
    float highlightWidth = 6.5f;
    float defaultLineWidth = 4f;

    public GoogleMap map = null;
    int canvasWidth = 0;
    int canvasHeight = 0;
    int mapType = GoogleMap.MAP_TYPE_NORMAL;

    int lineColor = Color.parseColor("#0081FF");
    /**
     * Set once the first camera fit succeeds; refreshOverlays does nothing until then.
     */
    boolean boundsApplied = false;

    private boolean cameraMoving = false;
    LatLng cameraTarget = null;
    /**
     * Camera state captured after a fit; -1 means nothing has been captured yet.
     */
    float cameraBearing = -1f;
    float cameraTilt = -1f;
    /**
     * Padding in pixels for the bounds camera update; only setBoundsOverride changes it.
     */
    int cameraPadding = 0;
    /**
     * When set, overlays are drawn even while the view is not visible, and visibility changes no
     * longer post redraws; nothing in this class clears it.
     */
    private boolean frozen = false;
    private boolean showBearing = true; // is the bearing marker visible?

    PolylineOptions polylineOptions = null;
    LatLngBounds latLngBounds = null;

    private boolean touchEnabled = false;

    /**
     * Pixels per dp, read once in the constructor.
     */
    float density = 0f;
    private RouteListener listener;

    /**
     * -1 means no fixed size, so onMeasure and the bounds size fall back to the layout.
     */
    private int fixedWidth = -1, fixedHeight = -1;
    private int boundsWidthOverride = -1, boundsHeightOverride = -1;

    /**
     * Subtracted from the fixed size to get the bounds size; the default of -1 is replaced by
     * setFixedSize.
     */
    protected int mapPadding = -1;
    private int startPointResId = R.drawable.ic_origin_point;
    private int endPointResId = R.drawable.ic_destination_point;

    /**
     * Message 1 on this handler always means refresh the overlays; see onMessage.
     */
    WeakHandler<LocationTrackerLineView> handler = new WeakHandler<>(this);

    public LocationTrackerLineView(Context context) {
        this(context, null);
    }

    public LocationTrackerLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationTrackerLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        // The map arrives later in onMapReady; until then map is null and camera work is skipped.
        getMapAsync(this);
        // Lets onDraw run, which records the canvas size and retries the first camera fit.
        setWillNotDraw(false);
    }

    /**
     * 如果设定大小就取值， 否则就去默认值
     */
    private int getBoundsHeight() {
        // Order is the explicit override, then fixed height minus padding, then the laid-out
        // height, then 1, so the camera update never gets a zero size. Example: fixedHeight 300
        // with mapPadding 40 gives 260; with nothing set, -1 minus -1 is 0 and the check falls
        // through.
        boolean hasBoundsOverride = boundsHeightOverride > 0;
        if (hasBoundsOverride)
            return boundsHeightOverride;
        boolean hasFixedHeight = fixedHeight - mapPadding > 0;
        if (hasFixedHeight)
            return fixedHeight - mapPadding;
        boolean hasHeight = getHeight() > 0;
        if (hasHeight)
            return getHeight();
        return 1;
    }

    /**
     * 如果设定大小就取值， 否则就去默认值
     */
    private int getBoundsWidth() {
        // Same order as getBoundsHeight, using the width fields.
        boolean hasBoundsOverride = boundsWidthOverride > 0;
        if (hasBoundsOverride)
            return boundsWidthOverride;
        boolean hasFixedWidth = fixedWidth - mapPadding > 0;
        if (hasFixedWidth)
            return fixedWidth - mapPadding;
        boolean hasWidth = getWidth() > 0;
        if (hasWidth)
            return getWidth();
        return 1;
    }

    /**
     * Draws the route line and its start and end markers, or hands the
     * screen points of the route to the listener.
     */
    public void refreshOverlays() {
        // Needs the first camera fit and a route; otherwise the call is dropped and a later
        // message 1 tries again.
        if (!boundsApplied || polylineOptions == null)
            return;

        // is ready for rendering if the map is frozen or visible
        boolean isReadyForRender = frozen || getVisibility() == View.VISIBLE;

        if (!isReadyForRender)
            return;

        // Any leftover pending marker is removed before anything else is drawn.
        if (pendingMarker != null) {
            pendingMarker.remove();
            pendingMarker = null;
        }

        LocationFilter filter = LocationFilter.getInstance();
        // Width, z-index and color are applied only when the polyline is first created; later
        // calls only swap the points. Example: density 2.0 and lineWidth 4 give an 8 px line.
        if (polyline == null) {
            polylineOptions
                    .width(density * lineWidth)
                    .zIndex(1.0F)
                    .color(lineColor);

            polyline = map.addPolyline(polylineOptions);
        } else {
            // reuse the polyline and only replace its points
            polyline.setPoints(polylineOptions.getPoints());
        }

        /**
         * If the listener is setup, then invoke onPointsReady otherwise try to draw a route
         */

        if (listener != null && listener.isReady()) {

            /**
             * Remove the end and start markers
             */
            if (endMarker != null) {
                // In listener mode both markers are removed, so only the listener's drawing shows
                // the route.
                endMarker.remove();
                endMarker = null;
            }
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }

            /**
             * Let the listener know that the points are available, converted to screen-space x,y's
             */
            List<LatLng> polylineLatLons = polyline.getPoints();
            List<Point> points = new ArrayList<>();

            for (LatLng o : polylineLatLons) {
                // The projection follows the current camera, so these points match the screen only
                // after the camera fit.
                Point pt = map.getProjection().toScreenLocation(o);
                if (pt != null)
                    points.add(pt);
            }

            // Returning here skips the marker code, so no markers are added while a ready listener
            // exists.
            listener.onPointsReady(points, filter.getBearing());
            return; // point processing can short circuit

        }

        /**
         * The startPoint is only drawn once
         */
        if (startMarker == null) {
            // Built from the route point at index 0 with the start icon; if the filter returns
            // null, the next refresh tries again.
            MarkerOptions options = filter.createMarkerAt(getContext(), polylineOptions.getPoints(), 0, startPointResId);
            if (options != null) {
                startMarker = map.addMarker(options);
            }
        }

        /**
         * The endMarker is added once and then moved as new locations come in
         */
        if (endMarker == null) {
            Context context = getContext();
            // When no marker can be built from the route points, the filter's latest location and
            // its bearing are used instead.
            MarkerOptions options = filter.createMarkerAt(context, polylineOptions.getPoints(), -1, endPointResId);

            if (options == null) {
                // fall back to the latest location
                Location location = filter.getLatestLocation();
                if (location != null) {
                    options = filter.createMarkerOptions(context, endPointResId);
                    options.position(new LatLng(location.getLatitude(), location.getLongitude()));
                    options.rotation(location.getBearing());
                }
            }

            if (options != null) {
                endMarker = map.addMarker(options);
            }

        }
        // end point is already drawn before
        else {
            // move the end marker to the last point of the route
            LatLng latLng = filter.getLatLngAt(polylineOptions.getPoints(), -1);
            if (latLng != null) {
                // Only the position and bearing change, so the existing marker is reused instead
                // of being added again.
                moveMarker(endMarker, latLng.latitude, latLng.longitude, filter.getBearing());
            }
        }

    }


    public void setBoundsOverride(int boundsWidth, int boundsHeight, int padding) {
        // Overrides win over the fixed size in getBoundsWidth and getBoundsHeight; values of 0 or
        // less turn them off.
        boundsWidthOverride = boundsWidth;
        boundsHeightOverride = boundsHeight;
        cameraPadding = padding;
    }

    public void setFixedSize(int width, int height, int padding) {
        // Values below 0 leave measuring to the layout; padding is subtracted only for the bounds
        // size, not when measuring.
        fixedHeight = height;
        fixedWidth = width;
        mapPadding = padding;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When touch is off, the event never reaches the map and false is returned, so parent
        // views get it; the map's own result is ignored either way.
        if (touchEnabled)
            super.dispatchTouchEvent(event);
        return touchEnabled;
    }

    public void moveCameraToBounds() {
        if (map != null && latLngBounds != null)
            map.moveCamera(createBoundsUpdate(latLngBounds));
    }

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public PolylineOptions getPolylineOptions() {
        return polylineOptions;
    }

    protected void applyInitialCamera() {

        // Runs once: after boundsApplied is set, later calls from onDraw or fitToBounds return
        // here.
        if (boundsApplied) {
            return;
        }

        // Until the map, a drawn canvas size and bounds all exist, another draw is requested so
        // that onDraw calls back here.
        if (map == null || canvasWidth == 0 || canvasHeight == 0 || latLngBounds == null) {
            postInvalidate();
            return;
        }

        map.getUiSettings().setMyLocationButtonEnabled(false);
        //显示当前的边界
        map.moveCamera(createBoundsUpdate(latLngBounds));
        //获取相机的状态
        CameraPosition position = map.getCameraPosition();

        //保存一下相机的状态
        cameraBearing = position.bearing;
        cameraTilt = position.tilt;
        cameraTarget = position.target;

        // Posts the first overlay refresh now that the camera shows the route.
        handler.sendEmptyMessage(1);
        boundsApplied = true;
    }

    public boolean isMapReady() {
        return map != null;
    }

    public boolean isMapLoaded() { return isMapReady(); }

    public void snapshot(GoogleMap.SnapshotReadyCallback callback) { takeSnapshot(callback); }

    protected void fitToBounds() {
        if (map != null && latLngBounds != null) {
            //设置相机移动到具体的位置
            map.moveCamera(createBoundsUpdate(latLngBounds));
            // Moves the camera first, then lets applyInitialCamera do the one-time setup; after
            // the first success, only the move happens.
            applyInitialCamera();
        }
    }

    public void freeze() {
        frozen = true;
    }

    public void saveCameraState() {
        // Refits to the bounds and records the resulting bearing, tilt and target, like the first
        // fit but without posting a refresh.
        if (map != null && latLngBounds != null) {
            //设置相机移动到具体的位置
            map.moveCamera(createBoundsUpdate(latLngBounds));
            CameraPosition position = map.getCameraPosition();
            //保存一下相机的状态
            cameraBearing = position.bearing;
            cameraTilt = position.tilt;
            cameraTarget = position.target;
        }

    }


    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMoveCanceled() {
        cameraMoving = false;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Only user gestures count as camera movement; moves started by code leave the flag as it
        // is.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
            cameraMoving = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending refresh messages so that none run after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas size is one of the inputs applyInitialCamera waits for.
        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();
        applyInitialCamera();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The listeners registered here feed cameraMoving, and the stored map type applies a type
        // chosen before the map was ready.
        this.map = googleMap;
        this.map.setOnCameraIdleListener(this);
        this.map.setOnCameraMoveStartedListener(this);
        this.map.setOnCameraMoveCanceledListener(this);
        this.map.setMapType(mapType);
        fitToBounds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces only the size and keeps the parent's mode; for example, fixedWidth 200 under
        // EXACTLY measures exactly 200.
        if (fixedWidth >= 0)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.getMode(widthMeasureSpec));
        if (fixedHeight >= 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.getMode(heightMeasureSpec));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled)
            super.onTouchEvent(event);
        return touchEnabled;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Clears any queued refresh first, so a hide followed by a show posts at most one.
        handler.removeMessages(1);
        if (frozen)
            return;
        // redraw the overlays when the view is shown again
        if (visibility == View.VISIBLE) {
            // Before the first camera fit there is nothing to redraw.
            if (boundsApplied)
                handler.sendEmptyMessage(1);
        } else {
            // A hidden view cannot be in the middle of a gesture, so the flag is reset.
            cameraMoving = false;
        }
    }

    public void setEndPointResId(int endPointResId) {
        this.endPointResId = endPointResId;
    }

    public void setHasBearingPoint(boolean showBearing) {
        this.showBearing = showBearing;
    }

    public void setIsOnTouch(boolean touchEvents) {
        this.touchEnabled = touchEvents;
    }

    public void setLineWidth(int lineWidth) {
        // Read only when the polyline is first created in refreshOverlays.
        this.lineWidth = lineWidth;
    }

    public void setMapType(int mapType) {
        // Kept for onMapReady while the map is missing; otherwise applied at once.
        this.mapType = mapType;
        if (map != null) {
            map.setMapType(mapType);
        }
    }

    public void setStartPointResId(int startPointResId) {
        this.startPointResId = startPointResId;
    }

    public void setRoute(PolylineOptions lineOptions, LatLngBounds latLngBounds) {
        this.polylineOptions = lineOptions;
        this.latLngBounds = latLngBounds;
        // The refresh runs later through the handler; if the camera has not been fitted yet it
        // returns early, and applyInitialCamera posts a new one.
        handler.sendEmptyMessage(1);
        fitToBounds();
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 1:
                refreshOverlays();
                break;
        }
    }

    public void takeSnapshot(final GoogleMap.SnapshotReadyCallback snapshotReadyCallback) {
        if (map != null) {
            try {
                // Exceptions from the snapshot call are printed and not passed on to the caller.
                map.snapshot(new running.tracker.gps.map.maps.views.SnapshotCallbackWrapper(this, snapshotReadyCallback));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Builds the camera update for the given bounds; subclasses may override it
     */
    protected CameraUpdate createBoundsUpdate(LatLngBounds bounds) {
        // The pixel size comes from getBoundsWidth and getBoundsHeight, and the padding from
        // cameraPadding.
        return CameraUpdateFactory.newLatLngBounds(bounds, getBoundsWidth(), getBoundsHeight(), cameraPadding);
    }

    /**
     * Move the marker on the given spot and bearing
     */
    private void moveMarker(Marker marker, double lat, double lon, float brng) {
        if (marker != null) {
            LatLng current = marker.getPosition();
            // The position is set only when it changed.
            if (current == null || current.latitude != lat || current.longitude != lon) {
                marker.setPosition(new LatLng(lat, lon));
            }
            // A bearing of exactly 0 counts as no bearing and keeps the current rotation; rotation
            // is also kept when the bearing marker is turned off.
            if (brng != 0 && showBearing)
                marker.setRotation(brng);
        }
    }

}
