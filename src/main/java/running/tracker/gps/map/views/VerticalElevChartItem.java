/*
 * Draws one slice of an elevation chart: a stroked line with rounded corners, a gradient-filled
 * area under it, a baseline, a dashed divider on the right edge and an optional text label. Static
 * ratios are set once by ElevChartDefaults and turned into pixel offsets in onSizeChanged, so the
 * view needs a size before onDraw can place anything. setData supplies an ElevSummary whose
 * normalized values become one point per equal-width block. The neighbouring slices' values are
 * placed half a block beyond each edge, so the curve and fill run off the view toward the adjacent
 * items. getPointAt repeats the same block placement for callers outside drawing.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.WorkoutUtils;
import running.tracker.gps.map.vo.SplitSegment;

/**
 * One elevation segment of the chart.
 * The curve extends half a block before and after towards the neighbouring segments.
 */
public class VerticalElevChartItem extends View {

    /**
     * Runs from this class's static initializer, so every instance starts from these values; each
     * ratio is a share of referenceSize, which makes them percentages of the view height when
     * referenceSize is 100.
     */
    public static class ElevChartDefaults {
        public static void applyDefaults() {
            referenceSize = 100;//应用参考大小
            topPadRatio = 10;//上部空白比例
            bottomPadRatio = 10;//下部空白比例
            chartTopRatio = 15;//图表上部比例
            elevScaleRatio = 65;//比例
            chartHeightRatio = 75;//图表高度比例
        }
    }

    // config
    public static float referenceSize = 0;
    /**
     * These are static and shared by all instances, and only onSizeChanged reads them, so a change
     * shows only in views that are sized afterwards.
     */
    public static float topPadRatio = 0;
    public static float bottomPadRatio = 0;
    public static float chartTopRatio = 0;
    public static float elevScaleRatio = 0;
    public static float chartHeightRatio = 0;

    static {
        ElevChartDefaults.applyDefaults();
    }

    private Paint linePaint;

    // normal configuration
    private int viewWidth = 0;// view宽
    private int viewHeight = 0;// view高

    // actual configuration
    //实际配置
    public float topPad = 0;
    public float bottomPad = 0;
    public float chartTop = 0;
    /**
     * These pixel values stay 0 until the first onSizeChanged. elevScale is the pixel distance
     * between normalized elevation 1 and 0, and chartTop + chartHeight is the baseline. With the
     * defaults elevScale is 65% of the height against 75% for chartHeight, so an elevation of 0
     * still sits 10% of the height above the baseline.
     */
    public float elevScale = 0;
    public float chartHeight = 0;

    /**
     * Chooses where edgePoint clips the fill: at x 0 and viewWidth when true, or at sidePadding
     * inside the edges when false; nothing in this class sets it to false.
     */
    private boolean centered = true;

    /**
     * Null until setData; while it is null, onDraw skips the chart and draws only the label.
     */
    private ElevSummary summary;
    private int selectedPos = -1;
    /**
     * A negative value hides the label; setData copies the segment's endDistance here.
     */
    private float markerElev = -1;
    private Paint axisPaint;

    /**
     * Either flag reserves a third of the width: insetStart also shifts the points right by that
     * third, while insetEnabled alone leaves the empty third at the right end.
     */
    private boolean insetStart = false;
    private boolean insetEnabled = false;
    /**
     * 1 formats the label as minutes and seconds; any other value prints it with one decimal.
     */
    private int unitMode = 0;
    private boolean useKm = true;

    /**
     * Copied from the summary. Each one takes a third of the view away from the neighbour block
     * width that positions startPoint or endPoint.
     */
    private boolean flatStart = false;
    private boolean flatEnd = false;

    /**
     * Built in onSizeChanged to span the band from chartTop to the baseline; it is null before the
     * first sizing, and the fill is then drawn without it.
     */
    private LinearGradient fillGradient;
    private Paint fillPaint;

    /**
     * Subtracted on both sides of the block layout and the background; nothing in this class
     * assigns it, so it stays 0.
     */
    private int sidePadding = 0;

    private Paint gridPaint;
    private TextPaint labelPaint;

    private boolean showBackground = false;

    private Paint backgroundPaint;

    /**
     * Holds the normalized elevations of one slice, where 1 maps to chartTop and 0 to chartTop +
     * elevScale, plus the values of the neighbouring slices that continue the curve past the
     * edges. lastIndex and nextIndex divide the width to give the neighbours' block sizes, so they
     * need to be positive.
     */
    public static class ElevSummary {
        public List<Float> elevs;
        public int lastIndex = 0;
        public float lastElev = 0;
        public boolean flatStart = false;
        public int nextIndex = 0;
        public float nextElev = 0;
        public boolean flatEnd = false;

        @Override
        public String toString() {
            // Writes the two indices, the two neighbour elevations and the elevation list as JSON;
            // flatStart and flatEnd are left out, and elevs must be non-null for the loop.
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("lastNum", this.lastIndex);
                jObj.put("lastElev", this.lastElev);
                jObj.put("nextNum", this.nextIndex);
                jObj.put("nextElev", this.nextElev);
                JSONArray array = new JSONArray();
                for (float elev : this.elevs) {
                    array.put(elev);
                }
                jObj.put("elevs", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jObj.toString();
        }
    }

    public VerticalElevChartItem(Context context) {
        super(context);
        initPaints();
    }

    public VerticalElevChartItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VerticalElevChartItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Creates every paint once per instance, with stroke widths converted from dp. The fill
        // paint gets its gradient shader only at draw time.
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2));
        linePaint.setColor(getContext().getResources().getColor(R.color.blue_00));
        linePaint.setAntiAlias(true);
        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        axisPaint.setColor(Color.parseColor("#80979797"));
        axisPaint.setAntiAlias(true);
        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#33979797"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        gridPaint.setAntiAlias(true);
        // Dashes for the right-edge divider: 3 dp drawn, then 3 dp skipped.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{DensityUtils.dpToPx(getContext(), 3), DensityUtils.dpToPx(getContext(), 3)}, 0);
        gridPaint.setPathEffect(dashPathEffect);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        backgroundPaint.setColor(0x1264ACF1);
        backgroundPaint.setAntiAlias(true);
        labelPaint = new TextPaint();
        labelPaint.setColor(getContext().getResources().getColor(R.color.black_4a));
        labelPaint.setTypeface(TypefaceManager.getInstance().getSansSerifTypeface(getContext()));
        labelPaint.setTextSize(DensityUtils.dpToPx(getContext(), 12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);
    }

    private void setLabelColorDark() {
        labelPaint.setColor(Color.parseColor("#4a4a4a"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The band reaches down only to the baseline, so the label area below it stays unpainted.
        if (showBackground && getContext() != null) {//显示背景矩形
            canvas.drawRect(sidePadding, 0, viewWidth - sidePadding, (int) (chartTop + chartHeight), backgroundPaint);
        }
        if (summary != null) {
            List<Point> ps = new ArrayList<>();
            float insetWidth = 0;
            if (insetEnabled || insetStart) {
                insetWidth = viewWidth / 3.f; //use 1/3 of the available space
            }
            // Each elevation gets an equal block, and its point sits at the block's centre.
            // Example: 300 px wide with no padding or inset, three values give blockWidth 100 and
            // x positions 50, 150 and 250.
            final float blockWidth = (viewWidth - (sidePadding * 2) - insetWidth) / summary.elevs.size();
            float xPad = blockWidth / 2;
            for (int i = 0; i < summary.elevs.size(); i++) {
                ps.add(new Point((int) ((insetStart ? viewWidth / 3.f : 0) + xPad + i * blockWidth + sidePadding), (int) (chartTop + (elevScale * (1 - summary.elevs.get(i))))));
            }

            // The previous slice is laid out with its own point count, and startPoint goes half of
            // that block left of x 0. With 300 px and lastIndex 3 it lands at x -50, mirroring the
            // first point at 50, so x 0 is the horizontal midpoint between them.
            float startBlockWidth = (viewWidth - sidePadding * 2 - (flatStart ? viewWidth / 3.f : 0)) / summary.lastIndex;
            Point startPoint = new Point((int) -(sidePadding + startBlockWidth / 2), (int) (chartTop + (elevScale * (1 - summary.lastElev)))); //to the left
            // Mirrors the start: endPoint goes half of the next slice's block past viewWidth, so
            // the curve leaves the right edge heading toward that slice's value.
            float endBlockWidth = (viewWidth - sidePadding * 2 - (flatEnd ? viewWidth / 3.f : 0)) / summary.nextIndex;
            Point endPoint = new Point((int) (viewWidth + (sidePadding + endBlockWidth / 2)), (int) (chartTop + (elevScale * (1 - summary.nextElev)))); //to the right

            // The fill starts and ends where the straight runs to the off-screen neighbours cross
            // the view edges; reading ps.get(0) needs at least one elevation.
            Point fillStartPoint = edgePoint(startPoint, ps.get(0));
            Point fillEndPoint;
            if (ps.size() < 1) {
                fillEndPoint = edgePoint(endPoint, ps.get(0));
            } else {
                fillEndPoint = edgePoint(endPoint, ps.get(ps.size() - 1));
            }
            JSONArray jsonEndPoints = new JSONArray();
            // smoothed line through the points (quadratic segments)
            Path path = new Path();
            path.moveTo(startPoint.x, startPoint.y);
            jsonEndPoints.put(startPoint.x);
            // The corner points are kept so that the fill path below reuses exactly the same
            // corners, and the fill's top edge then matches the stroke.
            List<Point> cps1 = new ArrayList<>();
            List<Point> cps2 = new ArrayList<>();
            // Each point becomes a rounded corner: a straight run to cp1, a quarter block from the
            // point toward its left neighbour, then a quadratic curve with the point as control
            // that ends at cp2, a quarter block toward its right neighbour. On a flat line with
            // neighbours at x 50 and 250 around x 150, cp1 is at 125 and cp2 at 175. The first and
            // last points use startPoint and endPoint as neighbours.
            for (int i = 0; i < ps.size(); i++) {
                Point p = ps.get(i);
                Point lp = i < 1 ? startPoint : ps.get(i - 1);
                Point np = i < ps.size() - 1 ? ps.get(i + 1) : endPoint;
                Point cp1 = controlPoint(lp, p, blockWidth / 4);
                Point cp2 = controlPoint(np, p, blockWidth / 4);
                cps1.add(cp1);
                cps2.add(cp2);
                jsonEndPoints.put(p.x);
                path.lineTo(cp1.x, cp1.y);
                path.quadTo(p.x, p.y, cp2.x, cp2.y);
            }
            path.lineTo(endPoint.x, endPoint.y);
            jsonEndPoints.put(endPoint.x);
            canvas.drawPath(path, linePaint);

            // area under the curve, clipped to the view edges and closed along the axis
            Path fillPath = new Path();
            // Starting at the edge crossing instead of at startPoint keeps the fill's sides on the
            // view edges. fillStartPoint lies on the segment from startPoint to the first cp1, so
            // the top of the fill follows the stroke.
            fillPath.moveTo(fillStartPoint.x, fillStartPoint.y);
            for (int i = 0; i < ps.size(); i++) {
                Point cp1 = cps1.get(i);
                Point p = ps.get(i);
                Point cp2 = cps2.get(i);
                fillPath.lineTo(cp1.x, cp1.y);
                fillPath.quadTo(p.x, p.y, cp2.x, cp2.y);
            }
            // Drops to the baseline at the right edge crossing, runs back along it to the left
            // crossing and closes the area under the curve.
            fillPath.lineTo(fillEndPoint.x, fillEndPoint.y);
            fillPath.lineTo(fillEndPoint.x, chartTop + chartHeight);
            fillPath.lineTo(fillStartPoint.x, chartTop + chartHeight);
            fillPath.lineTo(fillStartPoint.x, fillStartPoint.y);

            // The shader is applied on every draw, so a gradient rebuilt in onSizeChanged takes
            // effect.
            if (fillGradient != null)
                fillPaint.setShader(fillGradient);

            canvas.drawPath(fillPath, fillPaint);
            Path axisPath = new Path();
            axisPath.moveTo(0, chartTop + chartHeight);
            axisPath.lineTo(viewWidth, chartTop + chartHeight);
            canvas.drawPath(axisPath, axisPaint);

            Path gridPath = new Path();
            // Dashed vertical line on the right edge, from a third of chartTop down to the
            // baseline.
            gridPath.moveTo(viewWidth, chartTop / 3);
            gridPath.lineTo(viewWidth, chartTop + chartHeight);
            canvas.drawPath(gridPath, gridPaint);

        }
        if (markerElev >= 0) {//绘制高程文字
            String description;
            if (unitMode == 1) {//分钟单位
                // Minute mode converts markerElev to milliseconds for formatMinSec: with useKm, 90
                // becomes 90000 ms. Otherwise the cast applies to markerElev before the integer
                // arithmetic, so 90.7 becomes 90 * 1000 / 60 = 1500.
                long millis = useKm ? (long) (markerElev * 1000) : (long) markerElev * 1000 / 60;
                description = WorkoutUtils.formatMinSec(millis);
            } else {
                description = WorkoutUtils.formatFloatOneDecimal(markerElev);
            }
            // ascent is negative, so this is minus the font's ascent-to-descent height.
            // Subtracting half of it lowers the baseline so the text sits around the line at
            // (referenceSize - bottomPadRatio / 2) / referenceSize of the height, which is 95%
            // with the defaults, the middle of the bottom padding band.
            float baseline = -labelPaint.getFontMetrics().descent + labelPaint.getFontMetrics().ascent;
            canvas.drawText(description, viewWidth / 2, (viewHeight * ((referenceSize - bottomPadRatio / 2) / referenceSize)) - baseline / 2, labelPaint);
        }


    }

    /**
     * Converts each ratio to pixels as height * ratio / referenceSize. For a 200 px tall view with
     * the defaults this gives chartTop 30, elevScale 130 and chartHeight 150, so the baseline is
     * at 180. The gradient then runs down that band from translucent blue to transparent.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        elevScale = (viewHeight * elevScaleRatio) / referenceSize;
        topPad = (viewHeight * topPadRatio) / referenceSize;
        bottomPad = (viewHeight * bottomPadRatio) / referenceSize;
        chartTop = (viewHeight * chartTopRatio) / referenceSize;
        chartHeight = (viewHeight * chartHeightRatio) / referenceSize;
        fillGradient = new LinearGradient(viewWidth / 2, chartTop, viewWidth / 2, chartTop + chartHeight, new int[]{0x4078C5FF, 0x00FFFFFF}, null, Shader.TileMode.REPEAT);
        invalidate();
    }

    /**
     * A null segment leaves all state unchanged. summary must be non-null because its flat flags
     * are read without a check. The label value comes from the segment's endDistance, and each
     * call forces the label colour back to dark.
     */
    public void setData(int unitMode, boolean useKm, SplitSegment me, ElevSummary summary, int selectedPos, boolean showBackground, boolean insetStart, boolean insetEnabled) {
        if (me == null) {
            return;
        }
        this.useKm = useKm;
        this.unitMode = unitMode;
        this.summary = summary;
        this.selectedPos = selectedPos;
        this.markerElev = me.endDistance;
        this.showBackground = showBackground;
        this.insetStart = insetStart;
        this.insetEnabled = insetEnabled;
        flatStart = summary.flatStart;
        flatEnd = summary.flatEnd;
        setLabelColorDark();
        invalidate();
    }

    /**
     * Repeats onDraw's point placement for index i and returns null outside the elevation range;
     * summary must already be set. Here the inset and block width use int arithmetic, so the block
     * is truncated: 320 px over 3 values gives 106 rather than 106.67.
     */
    public Point getPointAt(int i) {//获取数据点的整数坐标
        if (i >= summary.elevs.size() || i < 0) {
            return null;
        }
        final float blockWidth;
        int insetWidth = 0;
        if (insetEnabled || insetStart) {
            insetWidth = viewWidth / 3;
        }
        blockWidth = (viewWidth - (sidePadding * 2) - insetWidth) / summary.elevs.size();
        float xPad = blockWidth / 2;
        return new Point((int) ((insetStart ? viewWidth / 3 : 0) + xPad + i * blockWidth + sidePadding), (int) (chartTop + (elevScale * (1 - summary.elevs.get(i)))));
    }

    /**
     * Returns the point ctrlDist pixels from next, along the straight line toward cur, splitting
     * the offset by the segment's x and y proportions after truncating its length to an int.
     * Example: cur (50,100), next (150,60) and distance 25 give length 107, so cp is (150-23,
     * 60+9) = (127,69).
     */
    private Point controlPoint(Point cur, Point next, float ctrlDist) {
        float xa = (float) Math.abs(next.x - cur.x);
        float ya = (float) Math.abs(next.y - cur.y);
        float lengthbr = (int) Math.sqrt((xa * xa) + (ya * ya));
        Point cp = new Point();
        cp.x = (int) (xa * (ctrlDist / lengthbr));
        if (cur.x < next.x) {
            cp.x = next.x - cp.x;
        } else {
            cp.x = next.x + cp.x;
        }
        cp.y = (int) (ya * (ctrlDist / lengthbr));
        if (cur.y < next.y) {
            cp.y = next.y - cp.y;
        } else {
            cp.y = next.y + cp.y;
        }
        return cp;
    }

    /**
     * Finds where the segment from the off-screen point cur to the on-screen point next crosses
     * the view edge, taking that edge to lie halfway between them horizontally, as it does when
     * the neighbouring blocks are equal. When centered, y is simply the midpoint: cur y 40 and
     * next y 100 give 70 at x 0 or viewWidth, depending on which side cur is on. Otherwise the
     * crossing moves to sidePadding inside the edge.
     */
    private Point edgePoint(Point cur, Point next) {
        float xa = (float) Math.abs(next.x - cur.x);
        float ya = (float) Math.abs(next.y - cur.y);
        float lengthbr = (int) ((centered ? xa / 2 : xa / 2 + sidePadding) / xa * ya);
        Point cp = new Point();
        cp.y = (int) (ya - lengthbr);
        if (cur.y < next.y) {
            cp.y = next.y - cp.y;
        } else {
            cp.y = next.y + cp.y;
        }
        if (cur.x < next.x) {
            cp.x = centered ? 0 : sidePadding;
        } else {
            cp.x = centered ? viewWidth : viewWidth - sidePadding;
        }
        return cp;
    }
}
