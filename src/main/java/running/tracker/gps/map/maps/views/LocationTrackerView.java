/*
 * A MapView that shows a run on a Google map and keeps the camera on the latest LocationFilter
 * fix. Points come in through addPoint and setRoutePoints into two PolylineOptions buffers, and
 * drawing is deferred as handler messages that onMessage handles on this view. A track refresh
 * depends on AppState.mode: mode 0 shows only a location marker, and mode 1 draws the route as
 * polylines with start and head markers. Nothing is drawn until initialized is set, which needs
 * both onMapReady and a measured size. While a ProjectionListener is following, new points go to
 * it as screen points, and projectPoints hands the whole track to RouteProjectionThread.
 */
package running.tracker.gps.map.maps.views;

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

import unnamed.AppState;
import unnamed.LocationFilter;

public class LocationTrackerView extends MapView implements WeakHandler.MessageListener, OnMapReadyCallback, GoogleMap.OnCameraIdleListener,
		GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraMoveListener {

	/**
	 * Stroke width in dp; drawRoute multiplies it by density, so 4 at density 2.0 gives an 8 px
	 * line.
	 */
	private float baseWidth = 4;
	float defaultZoom = 6.5f;
	float minZoom = 4f;
	GoogleMap map = null;

	int viewWidth = 0;
	int viewHeight = 0;

	int mapType = GoogleMap.MAP_TYPE_NORMAL;
	
	int pathColor = Color.parseColor("#0081FF");

	/**
	 * Spans in degrees, set only by boundsToCameraUpdate; while either is 0, getZoomLevel falls
	 * back to 16.
	 */
	double latSpan = 0;
	double lngSpan = 0;

	Marker locationMarker, headMarker, startMarker;

	/**
	 * Set once by initCameraPosition; refreshTrack, drawRoute, the camera animation in
	 * updateCamera and the visibility refresh all wait for it.
	 */
	boolean initialized = false;
	/**
	 * Cleared by a user drag and set again by recenter; while it is false, updateCamera only
	 * copies it to the listener.
	 */
	public boolean followLocation = true;

	LatLng cameraTarget = null;
	float cameraZoom = -1;
	float cameraBearing = -1;
	float cameraTilt = -1;

	/**
	 * Records that updateCamera has already zoomed out one level for speed, so the step is applied
	 * once and undone once.
	 */
	boolean zoomAdjusted = false;
	private float density;
	/**
	 * Point count above which drawRoute freezes the current polyline into segments and starts a
	 * new one.
	 */
	final int maxSegmentSize = 100;
	private Polyline currentPolyline;
	/**
	 * Polylines frozen by drawRoute, kept so they can be hidden, shown, removed and projected
	 * along with the current one.
	 */
	private List<Polyline> segments = new ArrayList<Polyline>();
	/**
	 * Live points; while this is empty, drawRoute and projectPoints use restoredOptions instead.
	 */
	private PolylineOptions trackOptions = new PolylineOptions();
	private PolylineOptions restoredOptions = new PolylineOptions();

	/**
	 * Messages sent here are handled in onMessage; onDetachedFromWindow drops any still pending.
	 */
	WeakHandler<LocationTrackerView> handler = new WeakHandler<LocationTrackerView>(this);
	/**
	 * Read only by onCameraMove, which needs both to be set; projectPoints resets both to null.
	 */
	LatLng anchorLatLng;
	Point pressPoint;

	public LocationTrackerView(Context context) {
		this(context, null);
	}

	public LocationTrackerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * getMapAsync ends in onMapReady, and setWillNotDraw(false) makes onDraw run, which is where
	 * the view size is learned.
	 */
	public LocationTrackerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = context.getResources().getDisplayMetrics().density;
		getMapAsync(this);
		setWillNotDraw(false);
	}

	final void setMyLocationEnabled(boolean is) {
		if (map != null && map.getUiSettings() != null) {
			map.getUiSettings().setMyLocationButtonEnabled(is);
		}
	}

	/**
	 * Finds the zoom at which the span fills 80% of the view, using the tighter of the width and
	 * height fits, as a base-2 log. Example: a 1000 x 1000 px view at density 2 with both spans
	 * 0.01 gives min(56250, 28125) = 28125, so a zoom of about 14.78. Calling it also clears
	 * zoomAdjusted.
	 */
	private float getZoomLevel() {
		float z;
		if (viewHeight != 0 && viewWidth != 0 && latSpan != 0 && lngSpan != 0) {
			double latZoom = Math.min(viewWidth * 0.8 * 360 / (lngSpan * 256 * density), viewHeight * 0.8 * 180 / (latSpan * 256 * density));

			double zoom = Math.log(latZoom) / Math.log(2);

			z = (float) zoom;
		} else {
			z = 16f;
		}

		zoomAdjusted = false;

		return z;
	}

	/**
	 * Mode 0 redraw: removes every polyline and the start and head markers, then creates or moves
	 * the location marker to the latest fix. With no fix it stops once the map is cleared.
	 */
	private void refreshTrack() {
		if (!initialized || map == null) {
			return;
		}
		/**
		 * minimum visibility for updates to occur
		 */
		if (getVisibility() != View.VISIBLE) {
			return;
		}
		/**
		 * clearing old track if exists
		 */
		if (segments != null) {
			for (Polyline polyline : segments) {
				if (polyline != null) {
					polyline.remove();
				}
			}
			segments.clear();
		}
		if (currentPolyline != null) {
			currentPolyline.remove();
			currentPolyline = null;
		}
		if (headMarker != null) {
			headMarker.remove();
			headMarker = null;
		}
		if (startMarker != null) {
			startMarker.remove();
			startMarker = null;
		}
		final LocationFilter filter = LocationFilter.getInstance();
		if (locationMarker == null) {
			Location latestLocation = filter.getLatestLocation();
			if (latestLocation == null) {
				return;
			}
			final MarkerOptions lMp = filter.createMarkerOptions(getContext(), R.drawable.ic_wp_route_running);
			lMp.position(new LatLng(latestLocation.getLatitude(), latestLocation.getLongitude()));
			lMp.rotation(latestLocation.getBearing());
			locationMarker = map.addMarker(lMp);
		} else {
			Location latestLocation = filter.getLatestLocation();
			if (latestLocation == null) {
				return;
			}
			updateMarker(locationMarker, latestLocation.getLatitude(), latestLocation.getLongitude(), latestLocation.getBearing());
		}
	}

	/**
	 * The start marker is removed rather than hidden, so drawRoute creates it again; nothing
	 * changes while the view is not visible.
	 */
	private void hideMarkers() {
		if (getVisibility() != View.VISIBLE) {
			return;
		}
		if (locationMarker != null) {
			locationMarker.setVisible(false);
		}
		if (headMarker != null) {
			headMarker.setVisible(false);
		}
		if (startMarker != null) {
			startMarker.remove();
			startMarker = null;
		}
		if (segments != null) {
			for (Polyline polyline : segments) {
				if (polyline != null) {
					polyline.setVisible(false);
				}
			}
		}
		if (currentPolyline != null) {
			currentPolyline.setVisible(false);
		}
	}

	/**
	 * Turns the button on so its view exists, then finds it by tag and posts IconLayoutRunnable on
	 * its parent. If any step throws, for example when no view has that tag, the button is turned
	 * back off.
	 */
	private void hideMyLocationButton() {
		try {
			setMyLocationEnabled(true);
			ViewGroup buttonGroup = (ViewGroup) findViewWithTag("GoogleMapMyLocationButton").getParent();
			buttonGroup.post(new IconLayoutRunnable(this, buttonGroup));
		} catch (Exception e) {
			e.printStackTrace();
			setMyLocationEnabled(false);
		}
	}

	/**
	 * Once it succeeds it zooms, records the camera state, queues a track refresh and sets
	 * initialized, so later calls return at once.
	 */
	private void initCameraPosition() {
		if (initialized) {
			return;
		}
		if (map == null || viewWidth == 0 || viewHeight == 0) {
			// the view has no size yet, retry on the next draw
			postInvalidate();
			return;
		}

		hideMyLocationButton();

		float mz = getZoomLevel();
		map.moveCamera(CameraUpdateFactory.zoomTo(mz));

		CameraPosition cp = map.getCameraPosition();
		cameraZoom = cp.zoom;
		cameraBearing = cp.bearing;
		cameraTilt = cp.tilt;
		cameraTarget = cp.target;

		if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_TYPE_REFRESH_TRACK);
		}

		initialized = true;
	}

	/**
	 * A following listener redraws its own overlay in place of the map track; a camera update is
	 * queued either way.
	 */
	public void refreshProjection(boolean needRefresh) {
		if (!needRefresh) {
			return;
		}

		if (map != null && projectionListener != null && projectionListener.isFollowing()) {
			projectionListener.refresh();
		} else if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_TYPE_REFRESH_TRACK);
		}
		if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_TYPE_REFRESH_POSITION);
		}
	}

	/**
	 * These forward the host's lifecycle calls to MapView, which needs them in order to load and
	 * draw the map.
	 */
	public void createMap(android.os.Bundle savedState) { onCreate(savedState); }

	public void startMap() { onStart(); }

	public void resumeMap() { onResume(); }

	public void pauseMap() { onPause(); }

	public void stopMap() { onStop(); }

	public void mapLowMemory() { onLowMemory(); }

	public void saveMapState(android.os.Bundle outState) { onSaveInstanceState(outState); }

	public void updateLocation(LatLng latlng, boolean isRestorePoint, boolean refresh) { addPoint(latlng, isRestorePoint, refresh); }

	public void resetMap() {
		if (map != null) {
			map.clear();
		}
		clearProjectionListener();
		onDestroy();
	}
	
	@Override
	public void onCameraIdle() {

	}

	@Override
	public void onCameraMoveCanceled() {

	}

	/**
	 * Mode 1 redraw: removes the location marker, shows again what hideMarkers hid, then draws the
	 * live points, or the restored points when there are none, with start and head markers.
	 */
	public void drawRoute() {
		if (!initialized) {
			return;
		}
		if (getVisibility() != View.VISIBLE) {
			return;
		}
		if (locationMarker != null) {
			locationMarker.remove();
			locationMarker = null;
		}
		final LocationFilter filter = LocationFilter.getInstance();
		if (segments != null) {
			for (Polyline polyline : segments) {
				if (polyline != null && !polyline.isVisible()) {
					polyline.setVisible(true);
				}
			}
		}
		if (currentPolyline != null && !currentPolyline.isVisible()) {
			currentPolyline.setVisible(true);
		}

		final PolylineOptions options;
		// True when restored points are drawn; no start marker is created or shown then.
		boolean removePass = false;
		if (trackOptions.getPoints().size() == 0) {
			options = restoredOptions;
			removePass = true;
		} else {
			options = trackOptions;
		}
		if (options != null) {
			// Width, z-index and colour are set on the shared options, so later polylines built
			// from them keep this style.
			if (currentPolyline == null) {
				options.width(baseWidth * density).zIndex(1f).color(pathColor);
				currentPolyline = map.addPolyline(options);
			} else {
				currentPolyline.setPoints(options.getPoints());
			}
			// Example: at 101 points the polyline joins segments and the options restart with
			// points 99 and 100 (0-based).
			if (currentPolyline.getPoints().size() > maxSegmentSize) {
				segments.add(currentPolyline);
				options.getPoints().clear();
				// the next segment continues from the last two points
				options.add(currentPolyline.getPoints().get(currentPolyline.getPoints().size() - 2));
				options.add(currentPolyline.getPoints().get(currentPolyline.getPoints().size() - 1));
				currentPolyline = null;
			}
		}
		if (!removePass) {
			if (startMarker == null) {
				List<LatLng> line = null;
				// Once a segment exists, the route's first point lies in the first frozen segment.
				if (segments.size() > 0) {
					line = segments.get(0).getPoints();
				} else {
					line = options.getPoints();
				}
				MarkerOptions sp = filter.createMarkerAt(getContext(), line, 0, R.drawable.ic_point_green);
				if (sp != null) {
					startMarker = map.addMarker(sp);
				}
			} else {
				if (!startMarker.isVisible()) {
					startMarker.setVisible(true);
				}
			}
		}
		// Uses the point createMarkerAt gives for index -1, or the latest fix when it returns
		// null.
		if (headMarker == null) {
			Context c = getContext();
			MarkerOptions lMp = filter.createMarkerAt(c, options.getPoints(), -1, R.drawable.ic_wp_route_running);
			if (lMp == null) {
				final Location l = filter.getLatestLocation();
				if (l != null) {
					lMp = filter.createMarkerOptions(c, R.drawable.ic_wp_route_running);
					lMp.position(new LatLng(l.getLatitude(), l.getLongitude()));
					lMp.rotation(l.getBearing());
				}
			}
			// head
			if (lMp != null) {
				lMp.zIndex(100);
				headMarker = map.addMarker(lMp);
			}
		} else {
			if (!headMarker.isVisible()) {
				headMarker.setVisible(true);
			}
			// Follows the same rule as creation; the latest fix brings its own bearing, and
			// otherwise the filter's bearing is used.
			LatLng markerPoint = filter.getLatLngAt(options.getPoints(), -1);
			if (markerPoint == null) {
				final Location l = filter.getLatestLocation();
				if (l != null) {
					updateMarker(headMarker, l.getLatitude(), l.getLongitude(), l.getBearing());
				}
			} else {
				updateMarker(headMarker, markerPoint.latitude, markerPoint.longitude, filter.getBearing());
			}
		}
	}

	private ProjectionListener projectionListener;
	public void clearProjectionListener() {
		this.projectionListener = null;
	}
	
	/**
	 * Example: anchor now on screen at (120, 80) with pressPoint at (100, 100) gives onMove(20,
	 * -20).
	 */
	@Override
	public void onCameraMove() {
		if (projectionListener != null
				&& projectionListener.isFollowing()
				) {
			if( AppState.mode == 1){
				if (anchorLatLng != null && pressPoint != null) {
					if (map != null) {
						Point sp = map.getProjection().toScreenLocation(
								anchorLatLng);
						int dx = sp.x - pressPoint.x;
						int dy = sp.y - pressPoint.y;
						projectionListener.onMove(dx, dy);
					}
				}
			}
			
		}
	}

	@Override
	public void onCameraMoveStarted(int reason) {
		// Only user gestures stop following; camera moves started by this view's own animateCamera
		// calls keep it.
		if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
			followLocation = false;
			if (projectionListener != null) {
				projectionListener.setFollowing(false);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Records the size that getZoomLevel needs and retries initCameraPosition until it succeeds.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = canvas.getWidth();
		viewHeight = canvas.getHeight();
		if (!initialized) {
			initCameraPosition();
		}
	}

	private static final int MESSAGE_TYPE_REFRESH_TRACK = 0x1;
	private static final int MESSAGE_TYPE_REFRESH_POSITION = 0x2;
	/**
	 * Sent 3 s after the map is ready, to recenter once more if the user has not dragged the map
	 * by then.
	 */
	private static final int MESSAGE_TYPE_REFRESH_INIT_POSITION = 0x3;

	/**
	 * Frames the stored bounds when there are any, otherwise centres on the latest fix; if the
	 * view has no size yet, the bounds zoom comes out as 16.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		LocationFilter filter = LocationFilter.getInstance();
		double bounds[] = filter.getBoundsArray();
		if (bounds.length > 0) {
			CameraUpdate cu = (boundsToCameraUpdate(bounds));
			map.moveCamera(cu);
		} else {
			recenter(false);
		}

		map.setOnCameraIdleListener(this);
		map.setOnCameraMoveStartedListener(this);
		map.setOnCameraMoveListener(this);
		map.setOnCameraMoveCanceledListener(this);
		map.setMapType(mapType);
		initCameraPosition();
		if (handler != null) {
			handler.sendEmptyMessageDelayed(MESSAGE_TYPE_REFRESH_INIT_POSITION, 3000);
		}
	}

	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_TYPE_REFRESH_INIT_POSITION:
			if (followLocation) {
				recenter(false);
			}
			break;
		case MESSAGE_TYPE_REFRESH_TRACK:
			if (AppState.mode == 0) {
				refreshTrack();
			} else if (AppState.mode == 1) {
				drawRoute();
			}

			break;
		case MESSAGE_TYPE_REFRESH_POSITION:
			updateCamera(false, false);
			break;
		}
	}

	/**
	 * A queued track refresh is removed first, so a hidden view skips it; once initialized,
	 * becoming visible redraws and recenters.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (handler != null) {
			handler.removeMessages(MESSAGE_TYPE_REFRESH_TRACK);
		}
		if (visibility == View.VISIBLE && initialized) {
			if (handler != null) {
				handler.sendEmptyMessage(MESSAGE_TYPE_REFRESH_TRACK);
			}
			recenter(false);
		}
	}

	public void setOnProjectionViewListener(ProjectionListener l) {
		this.projectionListener = l;
	}

	public interface ProjectionListener {

		void updatePoint(Point p, float bearing);

		void setFollowing(boolean following);

		boolean isFollowing();

		void refresh();

		void onMove(int moveX, int moveY);
	}

	public interface PointsCallback {
		void onPoints(List<Point> screenPoints, int dx, int dy);
	}

	/**
	 * Without a map or projection, the callback gets an empty list and zero offsets at once. With
	 * no points it is never called, though markers have already been hidden.
	 */
	public void projectPoints(final PointsCallback l) {
		final List<Point> screenPoints = new ArrayList<Point>();
		if (map == null) {
			if (l != null) {
				l.onPoints(screenPoints, 0, 0);
			}
			return;
		}

		final Projection projection = map.getProjection();
		if (projection == null) {
			if (l != null) {
				l.onPoints(screenPoints, 0, 0);
			}
			return;
		}

		final List<LatLng> latPoints = new ArrayList();

		for (Polyline poly : segments) {
			if (poly == null)
				continue;
			List<LatLng> pointListTemp = poly.getPoints();
			latPoints.addAll(pointListTemp);
		}

		if (trackOptions.getPoints().size() == 0) {
			List<LatLng> passPath = restoredOptions.getPoints();
			latPoints.addAll(passPath);
		} else {
			latPoints.addAll(trackOptions.getPoints());
		}
		pressPoint = null;
		anchorLatLng = null;
		hideMarkers();

		int pointsNum = latPoints.size();
		if (pointsNum <= 0) {
			return;
		}
		LatLng lastLatLng = latPoints.get(latPoints.size() - 1);
		// Screen position of the last point before projection starts; PathPointsRunnable compares
		// it with its position afterwards.
		Point lastPoint = toScreenPoint(lastLatLng);
		RouteProjectionThread th = new RouteProjectionThread(this, latPoints, projection, screenPoints, l, lastLatLng, lastPoint);
		th.start();
	}

	/**
	 * A live point first discards every restored point. While a listener follows, the point is
	 * projected and passed to it, and the map track is not redrawn.
	 */
	public void addPoint(LatLng latlng, boolean isRestorePoint, boolean refresh) {
		if (latlng != null) {
			if (isRestorePoint) {
				restoredOptions.add(latlng);
			} else {
				restoredOptions.getPoints().clear();
				trackOptions.add(latlng);
			}
		}

		if (map != null && latlng != null && projectionListener != null && projectionListener.isFollowing()) {
			Point sp = map.getProjection().toScreenLocation(latlng);
			projectionListener.updatePoint(sp, LocationFilter.getInstance().getBearing());
		}
		else if (refresh && handler != null) {
			handler.sendEmptyMessage(MESSAGE_TYPE_REFRESH_TRACK);
		}
		/**
		 * refresh location after path was drawn
		 */
		if (refresh && handler != null) {
			handler.sendEmptyMessage(MESSAGE_TYPE_REFRESH_POSITION);
		}
	}

	/**
	 * Appends without clearing the live points, and queues a redraw and a camera update even when
	 * points is null.
	 */
	public void setRoutePoints(List<LatLng> points) {
		if (points != null) {

			restoredOptions.getPoints().clear();
			trackOptions.addAll(points);

		}
		if (handler != null) {
			handler.sendEmptyMessage(MESSAGE_TYPE_REFRESH_TRACK);
			handler.sendEmptyMessage(MESSAGE_TYPE_REFRESH_POSITION);
		}
	}

	/**
	 * Reads bounds as [lng0, lat0, lng1, lat1] and returns their centre at the fitted zoom,
	 * keeping the spans for later zooms. A negative longitude span gets 360 added, so 170 to -170
	 * gives -340 + 360 = 20; a zero span becomes 0.001 so the zoom division stays finite.
	 */
	private CameraUpdate boundsToCameraUpdate(double bounds[]) {
		lngSpan = bounds[2] - bounds[0];
		latSpan = bounds[3] - bounds[1];
		if (lngSpan < 0) {
			lngSpan += 360;
		}
		if (lngSpan == 0) {
			lngSpan = 0.001;
		}
		if (latSpan == 0) {
			latSpan = 0.001;
		}
		float zl = getZoomLevel();
		return CameraUpdateFactory.newLatLngZoom(new LatLng((bounds[1] + bounds[3]) / 2, (bounds[0] + bounds[2]) / 2), zl);
	}

	/**
	 * resetZoom switches from the current zoom to the fitted zoom.
	 */
	public void recenter(boolean resetZoom) {
		followLocation = true;
		if (projectionListener != null)
			projectionListener.setFollowing(true);
		updateCamera(true, resetZoom);
	}

	/**
	 * initialized implies map is set. The zoom is the current one but at least 16. Without a
	 * following listener, speed above 10 zooms out one level once and a lower speed zooms back in
	 * once. Example: zoom 17 at speed 12 gives 16, and a later speed of 5 gives 17 again.
	 */
	public void updateCamera(boolean refresh, boolean forceZoom) {
		LocationFilter filter = LocationFilter.getInstance();
		Location l = filter.getLatestLocation();
		if (projectionListener != null) {
			projectionListener.setFollowing(followLocation);
		}
		if (!followLocation) {
			return;
		}

		if (l != null && initialized) {
			LatLng ll = new LatLng(l.getLatitude(), l.getLongitude());
			float zoom = 0;
			if (forceZoom) {
				zoom = getZoomLevel();
			} else {
				CameraPosition cp = map.getCameraPosition();

				zoom = cp.zoom;
				if (zoom < 16) {
					zoom = 16;
				}

				if (projectionListener == null || !projectionListener.isFollowing()) {
					if (filter.getSpeed() > 10) {
						if (!zoomAdjusted) {
							zoom -= 1.0f;
							zoomAdjusted = true;
						}
					} else {
						if (zoomAdjusted) {
							zoom += 1.0f;
							zoomAdjusted = false;
						}
					}
				}

			}

			CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(ll, zoom);
			map.animateCamera(cu);
		} else {
			// no location yet, retry later
			if (handler != null && (!initialized || refresh)) {
				// At most one retry is pending at a time, and it runs every second only before
				// initialization or when refresh is set.
				if (!handler.hasMessages(MESSAGE_TYPE_REFRESH_POSITION)) {
					handler.sendEmptyMessageDelayed(MESSAGE_TYPE_REFRESH_POSITION, 1000);
				}
			}
		}
	}

	/**
	 * An unchanged position is not set again, and a bearing of exactly 0 keeps the old rotation.
	 */
	private void updateMarker(Marker marker, double lat, double lng, float bearing) {
		if (marker == null) {
			return;
		}
		LatLng prev = marker.getPosition();
		if (prev == null || prev.latitude != lat || prev.longitude != lng) {
			marker.setPosition(new LatLng(lat, lng));
		}
		if (bearing != 0) {
			marker.setRotation(bearing);
		}
	}

	public Point toScreenPoint(LatLng p) {
		if (map == null || p == null) {
			return null;
		}
		final Projection projection = map.getProjection();
		Point screenPoint = projection.toScreenLocation(p);
		return screenPoint;
	}

}
