/*
 * Draws a workout track from a list of screen points as a Path, shifted by an offset.
 * setTrackPoints builds the path and its start and end points, and appendPoint extends it point by
 * point. drawRoute translates the canvas and draws the path and both markers.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class WorkoutUpMapView extends UpMapView {
	private int offsetY = 0,offsetX = 0;
	private Point startPoint,endPoint;
	private Path path = null;

	public WorkoutUpMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WorkoutUpMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WorkoutUpMapView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Rebuilds the path from screen points; the first and last points are copied into startPoint
	 * and endPoint. An empty list leaves an empty path with no start or end point, and appendPoint
	 * then does nothing.
	 */
	public void setTrackPoints(List<Point> trackPoints,float bearing,int offsetX,int offsetY){
		resetTrack();
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		path = new Path();
		for(int i = 0; i < trackPoints.size(); i++){
			Point tempPoint = trackPoints.get(i);
			if(i == 0){
				startPoint = new Point();
				startPoint.x = tempPoint.x ;
				startPoint.y = tempPoint.y ;
			}
			if(i == trackPoints.size() -1){
				endPoint = new Point();
				endPoint.x = tempPoint.x ;
				endPoint.y = tempPoint.y ;
			}
			
			if(i == 0){
				path.moveTo(tempPoint.x , tempPoint.y);
			}else {
				path.lineTo(tempPoint.x , tempPoint.y );
			}
		}
		this.bearing = bearing;
		invalidate();
	}
	
	
	public boolean isVisibleState(){
		return !(getVisibility() != View.VISIBLE);
	}
	
	private void init(){

	}
	
	/**
	 * Does not redraw; the next invalidate draws nothing but the base view.
	 */
	public void resetTrack(){
		path = null;
		offsetX = 0;
		offsetY = 0;
		startPoint = null;
		endPoint = null;
		
	}

	
	public void setOffset(int offsetX,int offsetY){
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		invalidate();
	}
	
	/**
	 * Needs setTrackPoints to have given at least one point. The offset is subtracted so the point
	 * lands in path coordinates: with offset (10, -5), (110, 95) is stored as (100, 100) and drawn
	 * back at (110, 95). The caller's Point is changed and kept as endPoint.
	 */
	public void appendPoint(Point linePoint,float bearing,boolean invalidate){
		if( endPoint == null){
			return;
		}
		
		linePoint.x = linePoint.x - offsetX ;
		linePoint.y = linePoint.y - offsetY ;
		endPoint = linePoint;
		if(path != null){
			path.lineTo(endPoint.x , endPoint.y );
		}
		this.bearing = bearing;
		if(invalidate){
			super.invalidate();
		}
	}
	
	@Override
	protected void drawRoute(Canvas canvas) {
		// Translating first moves the path and both markers by the same offset.
		canvas.translate(offsetX, offsetY);
		if(path != null){
			canvas.drawPath(path, paint);
		}
		drawStartPoint(canvas,startPoint);
		drawEndPoint(canvas,endPoint);
	}
	
}
