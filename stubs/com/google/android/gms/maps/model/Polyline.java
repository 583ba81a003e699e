// Stands in for Google Maps' Polyline (play-services-maps needs Google Play services to make a map,
// so a plain map stands in): a line on the stand-in map, drawn through its points' projected places.
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final View mapView;
    private final List<LatLng> points;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float zIndex;
    private boolean visible = true;

    /** Made by the stand-in GoogleMap, which keeps its lines in {@code owner} and draws in {@code mapView}. */
    public Polyline(PolylineOptions options, List<Polyline> owner, View mapView) {
        this.owner = owner;
        this.mapView = mapView;
        this.points = new ArrayList<>(options.points);
        this.zIndex = options.zIndex;
        paint.setStyle(Paint.Style.STROKE);
        // Round caps and joins are always used here, whereas the real Polyline defaults to butt
        // caps and mitred joints.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(options.width);
        paint.setColor(options.color);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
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
        return zIndex;
    }

    public void remove() {
        owner.remove(this);
        mapView.postInvalidate();
    }

    /** Draws the line as the stand-in map shows it. */
    public void draw(Canvas canvas, Projection projection) {
        if (!visible || points.isEmpty()) {
            return;
        }
        Path path = new Path();
        for (LatLng point : points) {
            Point p = projection.toScreenLocation(point);
            if (path.isEmpty()) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
