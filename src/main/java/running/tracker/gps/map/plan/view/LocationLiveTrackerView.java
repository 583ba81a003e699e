/*
 * Shows a running route live on a Google map. New track points go into polylineOptions and a tail
 * polyline, which moves into polylines once it passes 100 points, and markers show the start and
 * the runner. While the WorkoutUpMapView child made by initialize is visible, the map overlays are
 * hidden and the route is projected to screen points for that view instead. Work is queued through
 * the WeakHandler and dispatched by onMessage: 1 redraws map overlays, 2 recentres the camera, 5
 * converts the route to screen points and 4 delivers them. The camera is set up once, after both
 * the map and a view size exist.
 */
package running.tracker.gps.map.plan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.helpers.WeakHandler;

import unnamed.LocationFilter;
import unnamed.MapOverlay;

/**
 * 定位视图显示了玩家在地图上面移动的轨迹和位置
 */
public class LocationLiveTrackerView extends MapView implements WeakHandler.MessageListener, OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraMoveListener {
    /**
     * Screen density, used to turn the polyline width from dp into pixels.
     */
    private float density;
    private float polylineWidthDp = 6;
    float strokeWidthDp = 6.5f;
    float paddingDp = 4;
    GoogleMap googleMap = null;

    int viewWidth = 0;
    int viewHeight = 0;

    int mapType = GoogleMap.MAP_TYPE_NORMAL;

    int routeColor = Color.parseColor("#0081FF");
    double lastLatitude = 0, lastLongitude = 0;

    /**
     * Set once by initCamera; until then updateOverlays does nothing and camera moves are retried.
     */
    boolean cameraInitialized = false;
    /**
     * Cleared when the user drags the map in onCameraMoveStarted and set again by
     * enableAutoFollow, so following stops while the user looks around.
     */
    public boolean autoFollow = true;

    // live status storage
    LatLng cameraTarget = null;
    /**
     * Snapshot of the camera taken in initCamera; -1 and null mean it has not been captured yet.
     */
    float cameraZoom = -1, cameraBearing = -1, cameraTilt = -1;

    WeakHandler<LocationLiveTrackerView> handler;

    // Whether a zoom level is still to be applied.
    boolean zoomPending = false;

    /**
     * runningMarker follows the newest position and startMarker marks the first route point.
     */
    Marker runningMarker;
    Marker startMarker;
    Marker previousMarker;

    /**
     * A screen point and the LatLng it was projected from, recorded when the overlay route was
     * laid out. onCameraMove re-projects lastLatLng and compares the result with lastScreenPoint
     * to shift the overlay as the map pans.
     */
    Point lastScreenPoint;
    LatLng lastLatLng;

    WorkoutUpMapView workoutView;
    MapOverlay mapOverlay;

    /**
     * currentPolyline is the live tail drawn from polylineOptions, and polylines holds the
     * finished chunks; getLinePoint and updateOverlays walk both.
     */
    private Polyline currentPolyline;
    private List<Polyline> polylines;
    private PolylineOptions polylineOptions;

    /**
     * The tally of points that have been drawn.
     */
    public int drawnPointCount;

    /**
     * Tracks the location of the last "point" moved to.
     */
    LatLng lastTrackLatLng;

    final int maxPoints = 100;

    /**
     * If we're skipping drawing
     */
    boolean skipDraw;

    public LocationLiveTrackerView(Context context) {
        this(context, null);
    }

    public LocationLiveTrackerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationLiveTrackerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        polylines = new ArrayList<>();
        polylineOptions = new PolylineOptions();
        drawnPointCount = 0;

        // Messages sent through this handler come back to onMessage.
        handler = new WeakHandler<>(this);

        density = context.getResources().getDisplayMetrics().density;

        // The map arrives later in onMapReady; until then googleMap is null and camera setup keeps
        // waiting.
        getMapAsync(this);
        // Needed so that onDraw runs, because onDraw is where the view size is captured and
        // initCamera is retried.
        setWillNotDraw(false);
    }

    /**
     * The choice is stored so that onMapReady can apply it if the map is not ready yet.
     */
    public void setSatelliteMode(boolean yes) {
        if (yes)
            mapType = GoogleMap.MAP_TYPE_HYBRID;
        else
            mapType = GoogleMap.MAP_TYPE_NORMAL;

        if (googleMap != null)
            googleMap.setMapType(mapType);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.mapOverlay = null;

        MapOverlay overlay = this.mapOverlay;
        if (overlay != null) {
            overlay.attach();
            throw null;
        }

        // Before the camera is initialized, this only schedules a recentring retry.
        enableAutoFollow();

        // Point our class at the event listeners that need them.
        googleMap.setOnCameraIdleListener((GoogleMap.OnCameraIdleListener) this);
        // Drags reported here turn off auto-follow, and camera moves shift the overlay route.
        googleMap.setOnCameraMoveStartedListener((GoogleMap.OnCameraMoveStartedListener) this);
        googleMap.setOnCameraMoveListener((GoogleMap.OnCameraMoveListener) this);
        googleMap.setOnCameraMoveCanceledListener((GoogleMap.OnCameraMoveCanceledListener) this);

        // The map's built-in controls are switched off.
        UiSettings settings = googleMap.getUiSettings();

        settings.setCompassEnabled(false);
        settings.setMapToolbarEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setIndoorLevelPickerEnabled(false);
        settings.setMyLocationButtonEnabled(false);

        googleMap.setMapType(mapType);

        // This may run before onDraw has a size; in that case it only requests a redraw, and
        // onDraw retries.
        initCamera();
    }

    public void initialize(Context context, List<LatLng> startingPoints) {
        // create our up view
        workoutView = new WorkoutUpMapView(context);
        workoutView.setBackgroundColor(getResources().getColor(R.color.up_view_bg));
        // The overlay view covers the whole map view.
        addView(workoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Seeds the route and sets drawnPointCount to the number of seeded points. A later
        // addTrackPoints call must therefore pass a list that begins with these same points,
        // because it appends only from that index.
        if (startingPoints != null && startingPoints.size() > 0) {
            for (LatLng startingLatLng : startingPoints) {
                polylineOptions.add(startingLatLng);
            }

            drawnPointCount = startingPoints.size();

            // Draws the seeded route and recentres the camera.
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Records the size that initCamera needs; once the camera is set up, that call returns at
        // once.
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();

        initCamera();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Drops any queued redraw so at most one is pending. A redraw is queued again only when
        // the view becomes visible with the camera ready, which also resumes following.
        handler.removeMessages(1);
        if (visibility == View.VISIBLE) {
            if (cameraInitialized) {
                handler.sendEmptyMessage(1);
                enableAutoFollow();
            }
        }
    }

    public void setShouldSkipDraw(boolean skipDraw) {
        this.skipDraw = skipDraw;
    }

    private void initCamera() {
        if (cameraInitialized) {
            return;
        }
        // Retry loop: postInvalidate leads to onDraw, which calls back here until both the map and
        // a size are present.
        if (googleMap == null || viewWidth == 0 || viewHeight == 0) {

            postInvalidate();
            return;
        }

        // Determine the zoom
        float z = getZoomLevel();

        // Now set the zoom.
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(z));
        // Stores the camera position after the zoom has been applied.
        CameraPosition position = googleMap.getCameraPosition();

        // save the status...
        cameraZoom = position.zoom;
        cameraBearing = position.bearing;
        cameraTilt = position.tilt;
        cameraTarget = position.target;

        // Queues the first overlay draw now that the camera exists.
        handler.sendEmptyMessage(1);

        cameraInitialized = true;
    }

    /**
     * Removes every marker and polyline from the map, then forwards the destroy lifecycle call to
     * the MapView.
     */
    public void clearMap() {
        if (googleMap != null)
            googleMap.clear();

        onDestroy();
    }

    private float getZoomLevel() {
        if (viewHeight != 0 && viewWidth != 0) {
            MapOverlay overlay = mapOverlay;
            if (overlay != null) {
                overlay.getBounds();
                throw null;
            }
        }

        // The zoom returned is a fixed 16, and zoomPending is cleared.
        zoomPending = false;
        return 16.f;
    }

    /**
     * Gathers the whole route in map coordinates, finished chunks first and the tail last. It
     * hands the route, the current projection and an output list to a PointConversionThread.
     * Without a map, it posts message 4 with an empty list at once, which makes onMessage fall
     * back to the latest location.
     */
    public void getLinePoint() {
        final List<Point> linePoints = new ArrayList<>();
        GoogleMap googleMap = this.googleMap;
        if (googleMap == null) {
            handler.obtainMessage(4, linePoints)
                    .sendToTarget();
            return;
        }
        // The projection is read here, on the calling thread, and passed to the worker.
        final Projection projection = googleMap.getProjection();
        List<LatLng> pathPoints = new ArrayList<>();
        for (Polyline polyline : polylines) {
            if (polyline == null) {
                continue;
            }
            pathPoints.addAll(polyline.getPoints());
        }
        pathPoints.addAll(polylineOptions.getPoints());
        // clear the screen coordinates, they are no longer valid
        lastScreenPoint = null;
        lastLatLng = null;
        lastTrackLatLng = null;

        // Map overlays are hidden while the overlay view draws the route.
        hideOverlays();

        new PointConversionThread(this, pathPoints, projection, linePoints).start();
    }

    public void updateOverlays() {
        long startTime = System.currentTimeMillis();
        // Does nothing until the camera is set up, while this view is hidden, or while the overlay
        // view covers the map, since the route is then drawn by that view.
        if (!cameraInitialized) {
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        final View workoutView = this.workoutView;
        if (workoutView != null && workoutView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (previousMarker != null) {
            previousMarker.remove();
            previousMarker = null;
        }

        LocationFilter filter = LocationFilter.getInstance();

        // Shows again any chunks that hideOverlays hid.
        if (polylines != null) {
            for (Polyline polyline : polylines) {
                if (polyline != null && !polyline.isVisible()) {
                    polyline.setVisible(true);
                }
            }
        }

        if (currentPolyline != null && !currentPolyline.isVisible()) {
            currentPolyline.setVisible(true);
        }
        // On first use, the tail polyline is created from polylineOptions with a width of density
        // times 6dp, at z-index 1 below the markers. Later calls only replace its points.
        if (currentPolyline == null) {
            polylineOptions.width(density * polylineWidthDp)
                    .zIndex(1.0f)
                    .color(routeColor);
            currentPolyline = googleMap.addPolyline(polylineOptions);
        } else {
            currentPolyline.setPoints(polylineOptions.getPoints());
        }
        // Once the tail has more than 100 points it becomes a finished chunk, and the options
        // restart from its last two points so the next tail joins it. For example, a 101-point
        // tail passes points 100 and 101 to the new tail; currentPolyline becomes null, so the
        // next call creates the new tail.
        if (currentPolyline.getPoints().size() > 100) {
            polylines.add(currentPolyline);
            polylineOptions.getPoints().clear();
            polylineOptions.add(currentPolyline.getPoints().get(currentPolyline.getPoints().size() - 2));
            polylineOptions.add(currentPolyline.getPoints().get(currentPolyline.getPoints().size() - 1));
            currentPolyline = null;
        }

        // create the start marker
        if (startMarker == null) {
            // The start marker uses the first point of the oldest chunk, or of the tail when no
            // chunk exists yet.
            List<LatLng> pathPoints = polylines.size() > 0 ? polylines.get(0).getPoints() : polylineOptions.getPoints();
            MarkerOptions options = filter.createMarkerAt(getContext(),
                    pathPoints, 0, R.drawable.ic_wp_route_start_workout);
            if (options != null) {
                startMarker = googleMap.addMarker(options);
            }
        } else {
            if (!startMarker.isVisible()) {
                startMarker.setVisible(true);
            }
        }

        // create the running position
        if (runningMarker == null) {
            Context context = getContext();

            // Uses the same helper as the start marker, with index -1 instead of 0.
            MarkerOptions runOpt = filter.createMarkerAt(context,
                    polylineOptions.getPoints(), -1, R.drawable.ic_wp_route_running);

            // When the route gives no marker, the latest filtered location and its bearing are
            // used. If that is also missing, no marker is made and the next call tries again.
            if (runOpt == null) {
                Location location = filter.getLatestLocation();
                if (location != null) {
                    runOpt = filter.createMarkerOptions(context, R.drawable.ic_wp_route_running);
                    runOpt.position(new LatLng(location.getLatitude(), location.getLongitude()));
                    runOpt.rotation(location.getBearing());
                }
            }

            if (runOpt != null) {
                // Z-index 100 keeps the runner above the route, which uses 1.
                runOpt.zIndex(100.0f);
                runningMarker = googleMap.addMarker(runOpt);
            }
        } else {
            if (!runningMarker.isVisible()) {
                runningMarker.setVisible(true);
            }

            // update the coordinates
            LatLng runningCoords = LocationFilter.elementAt(polylineOptions.getPoints(), -1);

            // When the tail has no last point, the latest location is used instead; both paths
            // take the filter's bearing.
            if (runningCoords == null) {
                Location location = filter.getLatestLocation();
                if (location != null) {
                    updateMarker(runningMarker,
                            location.getLatitude(),
                            location.getLongitude(),
                            filter.getBearing());
                }
            } else {
                updateMarker(runningMarker,
                        runningCoords.latitude,
                        runningCoords.longitude,
                        filter.getBearing());
            }
        }
    }

    /**
     * Updates the position and bearing of the current marker.
     *
     * @param marker  The marker.
     * @param lat     Latitude
     * @param lng     Longitude
     * @param bearing Bearing in degrees.
     */
    private void updateMarker(Marker marker, double lat, double lng, float bearing) {
        // The marker is moved only when its coordinates have changed, but its rotation is set
        // every time.
        if (marker == null) return;
        LatLng position = marker.getPosition();
        if (position == null || position.latitude != lat || position.longitude != lng) {
            LatLng latLng = new LatLng(lat, lng);
            marker.setPosition(latLng);
        }
        marker.setRotation(bearing);
    }

    private void hideOverlays() {
        // Acts only while both this view and the overlay view are visible. The start marker is
        // removed rather than hidden, so updateOverlays later rebuilds it from the route.
        if (getVisibility() != View.VISIBLE) return;
        View workoutView1 = workoutView;
        if (workoutView1 == null || workoutView1.getVisibility() != View.VISIBLE) return;

        if (previousMarker != null) previousMarker.setVisible(false);
        if (runningMarker != null) runningMarker.setVisible(false);
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (polylines != null) {
            for (Polyline polyline : polylines) {
                if (polyline == null) continue;

                polyline.setVisible(false);
            }
        }
        if (currentPolyline != null) currentPolyline.setVisible(false);
    }

    /**
     * Centers the map onto the position carried by the current track location.
     */
    public void moveCameraToLocation(boolean force) {
        Location location = LocationFilter.getInstance().getLatestLocation();

        // With following off, nothing happens, not even a retry.
        if (!autoFollow) return;

        if (location != null && cameraInitialized) {
            LatLng coordinates = new LatLng(location.getLatitude(), location.getLongitude());
            float zoom = googleMap.getCameraPosition().zoom;

            // Keeps the zoom at 16 or closer: a user zoom of 18 stays at 18, while 12 is raised to
            // 16.
            if (zoom < 16.0f) {
                zoom = 16.0f;
            }

            CameraUpdate action = CameraUpdateFactory.newLatLngZoom(coordinates, zoom);
            googleMap.animateCamera(action);
        } else if (!cameraInitialized || force) {
            if (!handler.hasMessages(2)) {
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }
    }

    public void hideUpView() {
        // Hiding the overlay cancels any pending route conversion, and updateOverlays then brings
        // back the map polylines and markers.
        if (workoutView != null && workoutView.getVisibility() != View.INVISIBLE) {
            workoutView.setVisibility(View.INVISIBLE);
            handler.removeMessages(5);
            workoutView.initPaint();
        }

        updateOverlays();
    }

    public void showUpView() {
        if (workoutView != null && workoutView.getVisibility() != View.VISIBLE) {
            workoutView.setVisibility(View.VISIBLE);
            workoutView.initPaint();
            // Showing the overlay queues message 5, so the route is converted to screen points for
            // it.
            handler.sendEmptyMessage(5);
        }
    }

    public void enableAutoFollow() {
        autoFollow = true;
        moveCameraToLocation(true);
    }

    public void refreshTrack() {
        // With the overlay showing and anchored, redrawing the overlay is enough; otherwise the
        // map overlays are redrawn. The camera is recentred in both cases.
        if (googleMap != null && lastTrackLatLng != null && workoutView != null && workoutView.getVisibility() == View.VISIBLE) {
            workoutView.invalidate();
        } else {
            handler.sendEmptyMessage(1);
        }
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onCameraMove() {
        if (workoutView != null && workoutView.getVisibility() == View.VISIBLE && lastLatLng != null && lastScreenPoint != null) {
            GoogleMap googleMap = this.googleMap;
            if (googleMap != null) {
                // The anchor's new screen position minus its old one is how far the map has
                // panned. For example, an anchor that moves from (500,800) to (520,780) gives an
                // offset of (20,-20).
                Point screenOffset = googleMap.getProjection().toScreenLocation(lastLatLng);

                workoutView.setOffset(
                        screenOffset.x - lastScreenPoint.x,
                        screenOffset.y - lastScreenPoint.y
                );
            }
        }
    }


    @Override
    public void onCameraIdle() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        handler.removeMessages(5);
        // A size change makes the screen points stale, so one conversion is queued again,
        // replacing any that is pending.
        handler.sendEmptyMessage(5);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Only user gestures stop following; camera moves made by this class do not.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            autoFollow = false;
        }
    }

    @Override
    public void onCameraMoveCanceled() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops all pending messages so none run after the view is detached.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                updateOverlays();
                break;

            case 5:
                // Conversion runs only while the overlay is shown.
                if (workoutView != null && workoutView.getVisibility() == View.VISIBLE) {
                    getLinePoint();
                }
                break;

            case 4:
                if (workoutView != null) {
                    Object obj = msg.obj;
                    if (obj instanceof List) {
                        List<Point> points = (List<Point>) obj;
                        LocationFilter filter = LocationFilter.getInstance();

                        if (points.size() > 0) {
                            // The converted points replace the overlay route, drawn with the
                            // filter's bearing.
                            workoutView.setRoute(points, filter.getBearing());
                        } else {
                            // With no points, the overlay starts from the latest location. That
                            // location also becomes the anchor for panning and for addTrackPoints.
                            Location location = filter.getLatestLocation();
                            if (location != null && googleMap != null) {
                                if (getVisibility() == View.VISIBLE) {
                                    // show the next point
                                    Projection projection = googleMap.getProjection();
                                    LatLng nextLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    Point nextPoint = projection.toScreenLocation(nextLatLng);

                                    workoutView.setEndPoint(nextPoint, filter.getBearing());
                                    lastScreenPoint = nextPoint;
                                    lastLatLng = nextLatLng;
                                    lastTrackLatLng = nextLatLng;
                                }
                            }
                        }
                    }
                }
                break;

            case 2:
                moveCameraToLocation(false);
                break;
        }
    }

    /**
     * latLngs is the full cumulative track, and only entries from drawnPointCount on are new. For
     * example, a count of 3 and a size of 5 add indices 3 and 4 and set the count to 5; a list no
     * longer than the count adds nothing.
     */
    public void addTrackPoints(List<LatLng> latLngs) {
        if (latLngs == null) return;

        if (drawnPointCount < latLngs.size()) {
            int latLngsSize = latLngs.size();

            boolean drawAR = false;
            Point lastPoint = null;
            Projection projection = null;

            // Screen points are produced only while a map exists and the overlay is shown.
            if (googleMap != null && workoutView != null && workoutView.getVisibility() == View.VISIBLE) {
                drawAR = true;
                projection = googleMap.getProjection();
            }

            for (int i = drawnPointCount; i < latLngsSize; i++) {
                LatLng current = latLngs.get(i);
                polylineOptions.add(current);

                if (drawAR) {
                    // project the point and extend the route on the up view
                    Point point = projection.toScreenLocation(current);
                    float bearing = LocationFilter.getInstance().getBearing();

                    // The first new point steps from the previous track point's screen position.
                    // If there is no previous point, it becomes the overlay's start and anchor,
                    // and its first step is zero.
                    if (lastPoint == null) {
                        LatLng lastTrack = lastTrackLatLng;
                        if (lastTrack == null) {
                            // no previous track location, just move to this
                            lastPoint = point;
                            lastScreenPoint = lastPoint;
                            lastLatLng = current;
                            lastTrackLatLng = current;

                            workoutView.setEndPoint(lastPoint, bearing);
                        } else {
                            lastPoint = projection.toScreenLocation(lastTrack);
                        }
                    }

                    lastTrackLatLng = current;
                    // Each step passes the screen delta from the previous point, and it is drawn
                    // unless skipDraw is set.
                    workoutView.extendRoute(point.x - lastPoint.x, point.y - lastPoint.y, bearing, !skipDraw);

                    lastPoint = point;
                }
            }

            drawnPointCount = latLngsSize;

            // With skipDraw set, no redraw or recentring is queued. Otherwise the map overlays are
            // redrawn only when the overlay view is not drawing the route.
            if (!skipDraw) {
                if (!drawAR) {
                    handler.sendEmptyMessage(1);
                }

                handler.sendEmptyMessage(2);
            }
        }
    }
}
