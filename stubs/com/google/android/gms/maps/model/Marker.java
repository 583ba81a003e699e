// Stands in for Google Maps' Marker (play-services-maps needs Google Play services to make a map, so
// a plain map stands in): an icon on the stand-in map at its position's projected place, turned by
// its rotation and placed by its anchor.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.Projection;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final View mapView;
    private final MarkerOptions options;
    private boolean visible = true;

    /** Made by the stand-in GoogleMap, which keeps its markers in {@code owner} and draws in {@code mapView}. */
    public Marker(MarkerOptions options, List<Marker> owner, View mapView) {
        this.options = options;
        this.owner = owner;
        this.mapView = mapView;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /**
     * Callable from any thread here because it only posts an invalidate; the real Marker throws
     * when changed off the main thread.
     */
    public void setPosition(LatLng position) {
        options.position = position;
        mapView.postInvalidate();
    }

    public void setRotation(float rotation) {
        options.rotation = rotation;
        mapView.postInvalidate();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        mapView.postInvalidate();
    }

    public float getZIndex() {
        return options.zIndex;
    }

    public void remove() {
        owner.remove(this);
        mapView.postInvalidate();
    }

    /** Draws the icon as the stand-in map shows it; the map is never tilted or turned. */
    public void draw(Canvas canvas, Projection projection) {
        if (!visible || options.position == null || options.icon == null || options.icon.bitmap == null) {
            return;
        }
        Bitmap icon = options.icon.bitmap;
        Point p = projection.toScreenLocation(options.position);
        canvas.save();
        canvas.translate(p.x, p.y);
        canvas.rotate(options.rotation);
        canvas.drawBitmap(icon, -options.anchorU * icon.getWidth(), -options.anchorV * icon.getHeight(), null);
        canvas.restore();
    }
}
