// Stands in for Google Maps' GoogleMap (play-services-maps needs Google Play services to make a map,
// so a plain map stands in): the map of one MapView, with its camera, map type, UI settings, lines,
// markers and camera listeners. It draws a plain background for its type (no tiles), then its lines
// and markers at their projected places. Camera moves take effect at once and tell the listeners.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    /** The reason given for camera moves the app asks for (a developer animation). */
    private static final int REASON_DEVELOPER_ANIMATION = 3;
    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;
    private static final int NORMAL_COLOR = Color.rgb(236, 232, 224);
    private static final int SATELLITE_COLOR = Color.rgb(52, 68, 46);

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnCameraMoveCanceledListener moveCanceledListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    public CameraPosition getCameraPosition() {
        // Tilt and bearing are always 0 here, as this map never tilts or rotates.
        return new CameraPosition(target, zoom, 0, 0);
    }

    public Projection getProjection() {
        return new Projection(target, zoom, view.getWidth(), view.getHeight(), density());
    }

    public void moveCamera(CameraUpdate update) {
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION);
        }
        if (update.bounds != null) {
            fit(update);
        } else {
            if (update.target != null) {
                target = update.target;
            }
            if (!Float.isNaN(update.zoom)) {
                zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
            }
        }
        view.postInvalidate();
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    /** The stand-in does not animate: the camera is where the update puts it at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** Centres the bounds and takes the greatest zoom at which they fit the given size less padding. */
    private void fit(CameraUpdate update) {
        int width = update.width > 0 ? update.width : view.getWidth();
        int height = update.height > 0 ? update.height : view.getHeight();
        double west = Projection.x(update.bounds.southwest.longitude);
        double east = Projection.x(update.bounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = Projection.y(update.bounds.northeast.latitude);
        double south = Projection.y(update.bounds.southwest.latitude);
        double unit = 256 * density();
        double scale = Math.min(Math.max(1, width - 2 * update.padding) / ((east - west) * unit),
                Math.max(1, height - 2 * update.padding) / ((south - north) * unit));
        zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2)));
        target = new LatLng(Projection.latitude((north + south) / 2), (west + east) / 2 * 360 - 180);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        view.postInvalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, view);
        polylines.add(polyline);
        view.postInvalidate();
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, view);
        markers.add(marker);
        view.postInvalidate();
        return marker;
    }

    public void clear() {
        polylines.clear();
        markers.clear();
        view.postInvalidate();
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        moveCanceledListener = listener;
    }

    /** Hands over, on the main thread, a bitmap of what the map shows now; null while it has no size. */
    public void snapshot(final SnapshotReadyCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    draw(new Canvas(bitmap));
                }
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    /** The background (none for MAP_TYPE_NONE, light for normal, dark green for satellite and hybrid), lines, markers. */
    void draw(Canvas canvas) {
        if (mapType == MAP_TYPE_NORMAL) {
            canvas.drawColor(NORMAL_COLOR);
        } else if (mapType != MAP_TYPE_NONE) {
            canvas.drawColor(SATELLITE_COLOR);
        }
        Projection projection = getProjection();
        List<Polyline> lines = new ArrayList<>(polylines);
        lines.sort(Comparator.comparingDouble(Polyline::getZIndex));
        for (Polyline line : lines) {
            line.draw(canvas, projection);
        }
        List<Marker> icons = new ArrayList<>(markers);
        icons.sort(Comparator.comparingDouble(Marker::getZIndex));
        for (Marker marker : icons) {
            marker.draw(canvas, projection);
        }
    }
}
