/*
 * Turns run coordinates into an android Path scaled to fit a view, returned in MapOverlayVo with
 * start and end points, centering offsets and bounds. decodePolyline decodes an encoded string
 * into LatLng points and their bounds, and all three entry points end in buildPathWithScale, with
 * smallScale for decoded strings and largeScale for given point lists. That method measures each
 * point's east and north offset in meters from the corner of the bounds at the southwest longitude
 * and northeast latitude using distanceMeters, then divides by a meters-per-pixel factor derived
 * from the view diagonal.
 */
package running.tracker.gps.map.utils;

import android.graphics.Path;
import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.vo.MapOverlayVo;

public class RoutePathUtils {
    //解码轨迹时使用的缩放比例
    public static float smallScale = 1.8f;

    //绘制给定坐标点时使用的缩放比例
    public static float largeScale = 2.3f;

    //解析编码后的轨迹字符串
    public static MapOverlayVo decodePolyline(String encoded, int width, int height) { //轨迹地图
        ArrayList<LatLng> points = new ArrayList<LatLng>();

        int len = encoded.length();
        int index = 0;
        int lat = 0, lng = 0;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        while (index < len) {
            // 获取lat
            int b, shift = 0, result = 1;
            do {
                // Each character minus 64 is added at a shift growing by 5 bits, until a value
                // below 0x1f ends the number; a string that ends inside a number makes charAt
                // throw.
                b = encoded.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            // The low bit picks the sign: when set, the remaining bits are inverted. Each decoded
            // value is a delta added to the running lat or lng in units of 1e-5 degrees.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            //获取lng
            shift = 0;
            result = 1;
            do {
                b = encoded.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            LatLng position = new LatLng((double) lat * 1e-5, (double) lng * 1e-5);
            points.add(position);
            boundsBuilder.include(position);
        }

        return buildPathWithScale(smallScale, points, width, height, 0, boundsBuilder.build());
    }

    //locations是数据值,width是要显示轨迹的view的大小，padding是view的边界，计算每个坐标点的最小距离，找到最远的距离比为1
    public static MapOverlayVo buildPath(List<LatLng> locations, int width, int height, int padding, LatLngBounds bounds) {
        return buildPathWithScale(largeScale, locations, width, height, padding, bounds);
    }

    //locations是数据值,width是要显示轨迹的view的大小，计算每个坐标点的最小距离，找到最远的距离比为1
    public static MapOverlayVo buildPathDefault(List<LatLng> locations, int width, int height, LatLngBounds bounds) {
        return buildPathWithScale(largeScale, locations, width, height, 0, bounds);
    }

    //width是要显示轨迹的view长度,height高度，bounds是轨迹的边界
    private static MapOverlayVo buildPathWithScale(float scale, List<LatLng> locations, int width, int height, int padding, LatLngBounds bounds) {
        MapOverlayVo overlayVo = new MapOverlayVo();
        overlayVo.points = locations;

        // Padding is removed from both sides; the coordinates below add it back once.
        int w = width - padding * 2; //可用宽度
        int h = height - padding * 2;//可用高度

        //点数较多时直接使用边界的距离，否则取各点到边界的最大距离
        double maxMinDistance; //最远距离

        // Above 1000 points the bounds diagonal is used instead of scanning every point; otherwise
        // the farthest point from the corner is used, and an empty list makes get(0) throw.
        if (locations.size() > 1000) {
            maxMinDistance = distanceMeters(bounds.southwest.longitude, bounds.northeast.longitude, bounds.northeast.latitude, bounds.southwest.latitude);//宽高是距离
        } else {
            maxMinDistance = distanceMeters(bounds.southwest.longitude, locations.get(0).longitude, bounds.northeast.latitude, locations.get(0).latitude);//宽高是距离

            for (int i = 0; i < locations.size(); i++) {
                double curDistance = distanceMeters(bounds.southwest.longitude, locations.get(i).longitude, bounds.northeast.latitude, locations.get(i).latitude);
                maxMinDistance = Math.max(maxMinDistance, curDistance);
            }
        }

        // Example: a farthest distance of 1000 m, w 300 and h 400 give a diagonal of 500, so with
        // scale 2.3 each pixel covers 4.6 m and a larger scale draws a smaller route.
        double maxMeterOfUnit = scale * maxMinDistance / Math.sqrt(w * w + h * h); //每单位轨迹view所占的meter值
        Path linePath = new Path();

        int maxX = 0;
        int maxY = 0;
        for (int i = 0; i < locations.size(); i++) {
            //X轴只按经度差计算,Y轴只按纬度差计算
            double posX = (distanceMeters(bounds.southwest.longitude, locations.get(i).longitude, bounds.northeast.latitude, bounds.northeast.latitude)) / maxMeterOfUnit;
            double posY = (distanceMeters(bounds.southwest.longitude, bounds.southwest.longitude, bounds.northeast.latitude, locations.get(i).latitude)) / maxMeterOfUnit;

            int xx = (int) posX + padding;
            int yy = (int) posY + padding;
            maxX = Math.max(maxX, xx);
            maxY = Math.max(maxY, yy);

            if (i == 0) {
                linePath.moveTo(xx, yy);
            } else {
                linePath.lineTo(xx, yy);
            }

            // With a single point only startPoint is set and endPoint stays null, because the i ==
            // 0 branch is taken first.
            if (i == 0) { //moveTo起点
                overlayVo.startPoint = new Point();
                overlayVo.startPoint.x = xx;
                overlayVo.startPoint.y = yy;
            } else if (i == locations.size() - 1) { //lineTo最后位置
                overlayVo.endPoint = new Point();
                overlayVo.endPoint.x = xx;
                overlayVo.endPoint.y = yy;
            }
        }

        // Centering offsets. Example: w=300, padding 10, maxX 250 gives (300+10-250)/2 = 30.
        overlayVo.offsetX = (w + padding - maxX) / 2; //水平居中的偏移
        overlayVo.offsetY = (h + padding - maxY) / 2;//垂直居中的偏移

        overlayVo.bounds = bounds;
        overlayVo.path = linePath;

        return overlayVo;
    }

    //按经纬度差近似计算两点间的平面距离
    private static double distanceMeters(double lng1, double lng2, double lat1, double lat2) {
        // Equirectangular approximation with a 6367000 m radius: the longitude difference is
        // scaled by the cosine of the mean latitude and combined with the latitude difference by
        // Pythagoras. Example: 0.01 degrees of latitude alone gives about 1111 m. The result is
        // never negative.
        double EARTH_R = 6367000; //meter
        double d = (EARTH_R) * (lng1 - lng2) * Math.PI / 180.0 * Math.cos((lat1 + lat2) / 2 * Math.PI / 180.0);
        d = Math.sqrt(d * d + (EARTH_R) * (lat1 - lat2) * Math.PI / 180.0 * (EARTH_R) * (lat1 - lat2) * Math.PI / 180.0);
        return d;
    }
}
