/*
 * Draws a route made of several overlay segments on the canvas supplied by the parent map view.
 * All segments except the last are drawn at low opacity with the background gradient colors, and
 * only when there are at least two segments and those colors have been set. The last segment is
 * drawn fully opaque with the inherited shader colors, followed by its start and end markers.
 * Callers supply the segments through setPoints, which triggers a redraw.
 */
package running.tracker.gps.map.maps.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.vo.MapOverlayVo;

public class ListUpMapView extends UpMapView {
    private List<MapOverlayVo> points = new ArrayList<>();
    protected int[] pathColors = null;


    public ListUpMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void drawRoute(Canvas canvas) {
        if (points != null) {
            // Integer.MIN_VALUE marks that no translation has happened yet, so the first segment's
            // offset is applied as an absolute value.
            int lastX = Integer.MIN_VALUE;
            int lastY = Integer.MIN_VALUE;

            if (points.size() > 1 && pathColors != null) {
                paint.setAlpha(77);
                for (int i = 0; i < points.size() - 1; i++) {
                    MapOverlayVo path = points.get(i);
                    applyGradient(path, pathColors);

                    // Translations add up, so only the difference is applied: offsets (10,5) then
                    // (30,20) translate by (10,5) and then by (20,15).
                    int deltaX = lastX == Integer.MIN_VALUE ? path.offsetX : path.offsetX - lastX;
                    int deltaY = lastY == Integer.MIN_VALUE ? path.offsetY : path.offsetY - lastY;

                    canvas.translate(deltaX, deltaY);

                    lastX = path.offsetX;
                    lastY = path.offsetY;

                    //渐变路径
                    canvas.drawPath(path.path, paint);
                }
            }
            //最后一段路径和端点

            if (points.size() > 0 && shaderColors != null) {
                // If the faded loop was skipped, lastX is still the sentinel and this segment
                // translates by its full offset.
                paint.setAlpha(255);
                MapOverlayVo path = points.get(points.size() - 1);
                applyGradient(path, shaderColors);

                int deltaX = lastX == Integer.MIN_VALUE ? path.offsetX : path.offsetX - lastX;
                int deltaY = lastY == Integer.MIN_VALUE ? path.offsetY : path.offsetY - lastY;

                canvas.translate(deltaX, deltaY);

                canvas.drawPath(path.path, paint);

                drawStartPoint(canvas, path.startPoint);
                drawEndPoint(canvas, path.endPoint);
            }
        }
    }


    /**
     * A null list makes drawRoute draw nothing.
     */
    public void setPoints(List<MapOverlayVo> points) {
        this.points = points;
        invalidate();
    }

    public void setbgPathShaderColor(int[] bgPathShaderColor) {
        // A null argument leaves the previous colors in place.
        if (bgPathShaderColor != null) {
            this.pathColors = bgPathShaderColor;
        }
    }

    public ListUpMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 更新渐变颜色
     *
     * @param selectOverlay
     */
    private void applyGradient(MapOverlayVo selectOverlay, int[] ShaderColor) {
        // With null positions the colors are spread evenly along the segment, and CLAMP extends
        // the end colors beyond it.
        Shader s = new LinearGradient(selectOverlay.startPoint.x, selectOverlay.startPoint.y,
                selectOverlay.endPoint.x, selectOverlay.endPoint.y,
                ShaderColor,
                null,
                Shader.TileMode.CLAMP);
        paint.setShader(s);
    }

}
