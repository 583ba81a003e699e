/*
 * Map overlay view that keeps a route as a Path of screen points, plus start and end markers, and
 * draws them through the drawRoute hook of UpMapView. setRoute builds the path from a point list.
 * extendRoute appends relative steps from the current end point, and setOffset shifts the whole
 * drawing. initPaint clears all of this state, and every update stores the bearing in the
 * inherited field.
 */
package running.tracker.gps.map.plan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;

import java.util.List;

import running.tracker.gps.map.maps.views.UpMapView;

public class WorkoutUpMapView extends UpMapView {
    private Point endPoint;//尾部点
    private Point startPoint;//头部点

    private int offsetY = 0;
    private int offsetX = 0;

    private Path routePath = null;


    public WorkoutUpMapView(Context context) {
        super(context);
        initView();
    }

    public WorkoutUpMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WorkoutUpMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    public void initPaint() {
        routePath = null;
        offsetX = 0;
        offsetY = 0;
        startPoint = null;
        endPoint = null;
    }

    /**
     * The offset is applied as a canvas translation in drawRoute, not added to the stored points.
     */
    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
        invalidate();
    }


    public void setRoute(List<Point> points, float bearing) {
        routePath = new Path();
        // The first point becomes the start marker and the last becomes the end marker; one point
        // sets both. An empty list leaves an empty path and the old markers.
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (i == 0) {
                startPoint = new Point();
                startPoint.x = point.x;
                startPoint.y = point.y;
            }
            if (i == points.size() - 1) {
                endPoint = new Point();
                endPoint.x = point.x;
                endPoint.y = point.y;
            }
            if (i == 0) {
                routePath.moveTo(point.x, point.y);
            } else {
                routePath.lineTo(point.x, point.y);
            }
        }

        this.bearing = bearing;

        invalidate();
    }


    /**
     * Moves only the end marker; the path is not extended.
     */
    public void setEndPoint(Point point, float bearing) {
        endPoint = new Point();
        endPoint.x = point.x;
        endPoint.y = point.y;
        this.bearing = bearing;
        invalidate();
    }

    public void extendRoute(int offsetX, int offsetY, float bearing, boolean isDipatch) {
        // Needs an end point from setRoute, setEndPoint or an earlier extension; otherwise the
        // call is ignored.
        if (endPoint == null) {
            return;
        }
        Point newPoint = new Point();
        // Offsets are relative to the current end; end (100,50) with offsets (3,-2) becomes
        // (103,48).
        newPoint.x = endPoint.x + offsetX;
        newPoint.y = endPoint.y + offsetY;
        endPoint = newPoint;
        if (routePath != null) {
            routePath.lineTo(endPoint.x, endPoint.y);
        } else {
            // Without a path, the new end point starts a fresh path and also becomes the start
            // marker.
            routePath = new Path();
            routePath.moveTo(endPoint.x, endPoint.y);
            startPoint = new Point();
            startPoint.x = endPoint.x;
            startPoint.y = endPoint.y;
        }
        this.bearing = bearing;
        // Passing false lets callers add several steps and redraw once.
        if (isDipatch) {
            invalidate();
        }
    }


    @Override
    protected void drawRoute(Canvas canvas) {
        // Translating first moves the route and both markers together by the offset.
        canvas.translate(offsetX, offsetY);
        if (routePath != null) {
            canvas.drawPath(routePath, paint);
        }
        drawStartPoint(canvas, startPoint);
        drawEndPoint(canvas, endPoint);


    }

}
