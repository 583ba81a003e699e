/*
 * Base for views that draw a route on a plain canvas, with no map underneath. initPaint sets up a
 * software layer, a 4 dp stroke and default start and end bitmaps. Subclasses supply drawRoute,
 * which onDraw calls and which uses drawStartPoint and drawEndPoint. The bearing and shaderColors
 * are set by subclasses or callers before the view is drawn again.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.UiUtils;

public abstract class UpMapView extends View{
	protected Paint paint;
 	private Bitmap endPointBitmap,startPointBitmap;
	/**
	 * Degrees by which drawEndPoint rotates the canvas around the end point.
	 */
	protected float bearing = 0;
	private String pathColorText = "#50E3c2";
	/**
	 * Gradient colours that subclasses may apply; null means a plain colour.
	 */
	protected int[] shaderColors = null;
	public UpMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}
	
	public void loadEndPointBitmap(Context context,int id,int width,int height){
		endPointBitmap = UiUtils.createDrawableBitmap(context, id, width, height);
	}
	
	public void loadStartPointBitmap(Context context,int id,int width,int height){
		startPointBitmap = UiUtils.createDrawableBitmap(context, id, width, height);
	}

	public UpMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public UpMapView(Context context) {
		super(context);
		initPaint();
	}
	
	protected abstract void drawRoute(Canvas canvas);

	/**
	 * Centres the bitmap on the point; a 48 px wide bitmap is drawn 24 px to the left. The
	 * rotation is not undone, so anything drawn after it on the same canvas is rotated too.
	 */
	protected void drawEndPoint(Canvas canvas,Point endPoint) {
		if(endPointBitmap != null && endPoint != null){
			canvas.rotate(bearing, endPoint.x , endPoint.y );
			canvas.drawBitmap(endPointBitmap, endPoint.x - (endPointBitmap.getWidth()>>1),
					endPoint.y - (endPointBitmap.getHeight()>>1), new Paint());
		}
	}
	
	protected void drawStartPoint(Canvas canvas,Point startPoint){
		if(startPointBitmap != null && startPoint != null){
			canvas.drawBitmap(startPointBitmap, startPoint.x - (startPointBitmap.getWidth() >>1),
					startPoint.y - (startPointBitmap.getHeight()>>1), new Paint());
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawRoute(canvas);
	}
	
	public void setEndPointBitmap(Bitmap endPointBitmap) {
		this.endPointBitmap = endPointBitmap;
	}
	
	public void setStartPointBitmap(Bitmap startPointBitmap) {
		this.startPointBitmap = startPointBitmap;
	}

	/**
	 * Takes pixels, while setLineWidthDp converts from dp.
	 */
	public void setLineWidth(int lineWidth){
		paint.setStrokeWidth(lineWidth);
	}
	
	/**
	 * A null or empty value keeps the previous colour but applies it again.
	 */
	public void setPathColor(String pathColor) {
		if(!TextUtils.isEmpty(pathColor)){
			pathColorText = pathColor;
		}
		if(paint != null){
			paint.setColor(Color.parseColor(pathColorText));
		}
	}
	
	/**
	 * A null array is ignored, so the gradient cannot be cleared here.
	 */
	public void setPathShaderColor(int[] colors) {
		if(colors != null){
			shaderColors = colors;
		}
	}
	
	/**
	 * Runs from every constructor, before subclass fields are set up.
	 */
	public void initPaint(){
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint = new Paint();
		paint.setColor(Color.parseColor(pathColorText));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DensityUtils.dpToPx(getContext(),4));
		paint.setAntiAlias(true);
		endPointBitmap = loadBitmap(getContext(), R.drawable.ic_wp_route_running);
		startPointBitmap = loadBitmap(getContext(), R.drawable.ic_point_green);
	}
	
	private Bitmap loadBitmap(Context context, int resId){
		return UiUtils.createDrawableBitmap(context, resId, -1, -1);
	}
	
	public void setLineWidthDp(Context context, int lineWidth){
		paint.setStrokeWidth(DensityUtils.dpToPx(context,lineWidth));
	}
}
