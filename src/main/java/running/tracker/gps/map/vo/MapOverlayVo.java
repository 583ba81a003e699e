package running.tracker.gps.map.vo;

import android.graphics.Path;
import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

/**
 * Route points and bounds kept together with a drawn Path and its start and end screen Points.
 * offsetX and offsetY are the pixel offsets that centre the drawn Path; both start at 0.
 */
public class MapOverlayVo {
	public List<LatLng> points;
	public LatLngBounds bounds;
	public int offsetX = 0;
	public int offsetY = 0;
	//路径
	public Path path;
	public Point startPoint;
	public Point endPoint;
}
