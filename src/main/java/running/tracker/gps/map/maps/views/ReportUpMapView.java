/*
 * Draws a ready-made route Path shifted by a fixed offset, with an optional gradient stroke
 * running from start to end, and then the start and end bitmaps.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;

public class ReportUpMapView extends UpMapView{
	private Path path;
	private Point startPoint, endPoint;
	private  int offsetX = 0,offsetY = 0;
	public ReportUpMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ReportUpMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReportUpMapView(Context context) {
		super(context);
	}
	
	/**
	 * Turns anti-aliasing off on the shared paint and redraws. startPoint and endPoint must be
	 * non-null whenever shader colours are set.
	 */
	public void setRouteData(Path path, Point startPoint, Point endPoint,float bearing,int offsetX,int offsetY){
		this.bearing = bearing;
		this.path = path;
		paint.setAntiAlias(false);
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		invalidate();
	}

	@Override
	protected void drawRoute(Canvas canvas) {
		if(path != null){
			if(shaderColors != null){
				// A new gradient is built on each draw from the current points.
				Shader mShader= new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y ,shaderColors, null, Shader.TileMode.CLAMP);   
				paint.setShader(mShader);
			}
			// The translation stays in effect for the markers drawn after it; with no path it is
			// skipped, so the markers are drawn unshifted.
			canvas.translate(offsetX, offsetY);
			canvas.drawPath(path, paint);
		}
			drawStartPoint(canvas,startPoint);
			drawEndPoint(canvas,endPoint);
	}
	

}
