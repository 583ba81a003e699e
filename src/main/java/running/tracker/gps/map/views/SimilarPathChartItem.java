/*
 * Draws one column of the similar-runs chart from a ChartItemData bound by the chart's adapter. It
 * draws an optional halo curve for the secondary values, the main curve for the primary values, a
 * vertical guide line, the baseline, the best-record and this-run markers and a day label. Each
 * curve runs from the centre of the previous column through this column's point to the centre of
 * the next, using the neighbour values stored in the data, so the segments of adjacent cells line
 * up. Margins, icons and theme come from the owning chart, and touches become messages for an
 * ItemTouchHandler.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.SoftReference;

import running.tracker.gps.map.utils.DensityUtils;

public class SimilarPathChartItem extends View {

    /**
     * onTouchEvent schedules message 0 for 300 ms after a press, then removes it or sends it
     * early; what the message triggers is up to ItemTouchHandler.
     */
    private Handler longPressHandler = new ItemTouchHandler(this);

    SimilarPathChart.OnItemClickListener itemClickListener;

    long downTime = 0;

    /**
     * Press position in view pixels, compared against later events with an 8-pixel slop.
     */
    float downX;
    float downY;


    /**
     * Once the chart has scaled them, the values are pixel offsets below margins.top; prev and
     * next hold the neighbours' offsets, used to join the curve to adjacent columns.
     */
    public static class ChartItemData {

        public String label;
        public Float primaryValue;
        public Float secondaryValue;
        public float prevPrimary = 0;
        public float prevSecondary = 0;
        public boolean isFirst = false;
        public float nextPrimary = 0;
        public float nextSecondary = 0;
        public boolean isLast = false;
        public boolean beforeLast = false;
        public boolean isBest = false;

    }

    /**
     * The style is assigned before init, so the paints take its colours; the XML constructors keep
     * the default ThemeStyle(0).
     */
    public SimilarPathChartItem(Context context, SimilarPathChart.ThemeStyle style) {
        super(context);
        this.style = style;
        init();
    }

    public SimilarPathChartItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Shared with the chart through setChartStyle; it must be set before data is bound, since
     * onDraw and drawCurve read it.
     */
    private SimilarPathChart.ChartMargins margins;
    private Paint linePaint;

    private Paint haloPaint;
    private Paint baselinePaint;
    private Paint pathPaint;
    private Paint selectedPathPaint;

    private Paint dotPaint;
    /**
     * The collector may clear soft references under memory pressure, so onDraw checks get() for
     * null and simply skips the icon.
     */
    private SoftReference<Bitmap> bestIconRef;
    private TextPaint labelPaint;


    private SoftReference<Bitmap> thisRunIconRef;
    /**
     * Anchor for the best dot and the icons, recomputed on every draw.
     */
    Point dotPoint;


    private SimilarPathChart.ThemeStyle style = new SimilarPathChart.ThemeStyle(0);
    public SimilarPathChartItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.data == null) {
            return;
        }
        // The halo is drawn first so that the main curve lies over it.
        if (this.showHalo) {
            Point outPoint = new Point();
            Point anchorPoint = new Point();
            drawCurve(canvas,outPoint,anchorPoint,this.data.secondaryValue, this.data.prevSecondary, this.data.nextSecondary, this.haloPaint);
        }




        // draw chart part
        Point outPoint3 = new Point();
        Point anchorPoint2 = new Point();
        // anchorPoint2 receives the apex and outPoint3 the right-hand control point of the main
        // curve.
        drawCurve(canvas,outPoint3,anchorPoint2,this.data.primaryValue, this.data.prevPrimary, this.data.nextPrimary, this.linePaint);
        // draw axises




        Path pathPoint = new Path();
        // Vertical guide through the column centre, from the top of the view down to the baseline.
        pathPoint.moveTo((float) (this.viewWidth / 2), 0);
        pathPoint.lineTo((float) (this.viewWidth / 2), this.margins.top + this.margins.chart + this.margins.bottom);

        Paint targetPaint;
        targetPaint = this.selected ? this.selectedPathPaint : this.pathPaint;
        canvas.drawPath(pathPoint,targetPaint);


        // draw baseline
        Path baselinePath = new Path();
        baselinePath.moveTo(0, this.margins.top + this.margins.chart + this.margins.bottom);
        baselinePath.lineTo((float) this.viewWidth, this.margins.top + this.margins.chart + this.margins.bottom);
        canvas.drawPath(baselinePath,this.baselinePaint);

        // The last cell's curve stops at its right control point instead of continuing to a
        // neighbour, so that end point anchors its markers.
        this.dotPoint = this.data.isLast ? outPoint3 : anchorPoint2;

        if (this.data.isBest) {
            // A 2dp dot marks the best item, and its icon is centred horizontally above it,
            // resting 4dp over the dot.
            canvas.drawCircle(dotPoint.x, dotPoint.y, (float) DensityUtils.dpToPx(getContext(), 2) , this.dotPaint);
            if (this.bestIconRef != null && this.bestIconRef.get() != null) {
                canvas.drawBitmap(this.bestIconRef.get(), (float) (this.dotPoint.x - (this.bestIconRef.get().getWidth() / 2)), (float) ((this.dotPoint.y - this.bestIconRef.get().getHeight()) - DensityUtils.dpToPx(getContext(), 4)), new Paint());
            }
        }
        if (this.selected && this.thisRunIconRef != null && this.thisRunIconRef.get() != null) {
            // The this-run icon is centred on the dot of the selected cell.
            canvas.drawBitmap(this.thisRunIconRef.get(), (float) (this.dotPoint.x - (this.thisRunIconRef.get().getWidth() / 2)), (float) (this.dotPoint.y - (this.thisRunIconRef.get().getHeight() / 2)), new Paint());
        }
        if (!TextUtils.isEmpty(this.data.label) && this.style.dark) {
            // ascent is negative, so this is minus the text height, and subtracting half of it
            // lowers the baseline below the middle of the label band. Example: ascent -20 and
            // descent 5 give -25, which moves the text down by 12.5 px.
            float drawMonth = this.labelPaint.getFontMetrics().ascent + (-this.labelPaint.getFontMetrics().descent);
            canvas.drawText(this.data.label, (float) (this.viewWidth / 2), (((this.margins.top + this.margins.chart) + this.margins.bottom) + (this.margins.label / 2.0f)) - (drawMonth / 2.0f), this.labelPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth drives every x coordinate in drawCurve and onDraw, and it is 0 until the first
        // layout.
        this.viewWidth = w;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTime = System.currentTimeMillis();
            // If the finger stays down without moving for 300 ms, the handler receives message 0
            // with no further touch event.
            longPressHandler.sendEmptyMessageDelayed(0,300);

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving more than 8 pixels on either axis cancels the pending message and hands the
            // event to the default View handling.
            if (Math.abs(event.getX() -downX) > 8 || Math.abs(event.getY() -downY)> 8) {
                longPressHandler.removeMessages(0);
                return super.onTouchEvent(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(event.getX() -downX) > 8 || Math.abs(event.getY() -downY)> 8) {
                longPressHandler.removeMessages(0);
            } else {
                // check time
                if (longPressHandler.hasMessages(0)) {
                    // A release within 300 ms finds the message still queued, so it is replaced by
                    // an immediate one; after 300 ms it has already been delivered and nothing
                    // more is sent.
                    longPressHandler.removeMessages(0);
                    // send it now
                    longPressHandler.sendEmptyMessage(0);
                }
            }
            return super.onTouchEvent(event);
        } else {
            // Any other action, such as ACTION_CANCEL, drops the pending message.
            longPressHandler.removeMessages(0);
            return super.onTouchEvent(event);
        }
        // Reached only for ACTION_DOWN and small moves; returning true keeps the rest of the
        // gesture coming to this view.
        return true;
    }

    public void setChartStyle(SimilarPathChart.ChartMargins margins) {
        this.margins = margins;
    }

    public void setOnItemClickListener(SimilarPathChart.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * The bitmaps belong to the chart; this cell holds only soft references to them.
     */
    public void setIcons(Bitmap bestRecordBitmap,Bitmap thisRunBitmap) {
        this.bestIconRef = new SoftReference<>(bestRecordBitmap);
        this.thisRunIconRef = new SoftReference<>(thisRunBitmap);
    }

    /**
     * Every paint is built from this.style except the halo, whose colour is fixed.
     */
    private void init() {

        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 4));
        this.linePaint.setColor(this.style.lineColor);
        this.linePaint.setAntiAlias(true);


        this.haloPaint = new Paint();
        this.haloPaint.setStyle(Paint.Style.STROKE);
        this.haloPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 3));
        this.haloPaint.setColor(0x4f5add79);
        this.haloPaint.setAntiAlias(true);

        this.pathPaint = new Paint();
        this.pathPaint.setStyle(Paint.Style.STROKE);
        this.pathPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        this.pathPaint.setColor(this.style.pathColor);
        this.pathPaint.setAntiAlias(true);

        this.selectedPathPaint = new Paint();
        this.selectedPathPaint.setStyle(Paint.Style.STROKE);
        this.selectedPathPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        this.selectedPathPaint.setColor(this.style.selectedPathColor);
        this.selectedPathPaint.setAntiAlias(true);

        this.baselinePaint = new Paint();
        this.baselinePaint.setStyle(Paint.Style.STROKE);
        this.baselinePaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        this.baselinePaint.setColor(this.style.baselineColor);
        this.baselinePaint.setAntiAlias(true);



        this.dotPaint = new Paint();
        this.dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.dotPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1));
        this.dotPaint.setColor(this.style.dotColor);
        this.dotPaint.setAntiAlias(true);

        this.labelPaint = new TextPaint();
        labelPaint.setColor(this.style.textColor);
        labelPaint.setTypeface(TypefaceManager.getInstance().getSansSerifTypeface(getContext()));
        labelPaint.setTextSize(DensityUtils.dpToPx(getContext(), 10));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setAntiAlias(true);


    }

    private int viewWidth = 0;
    private int state = 0;
    private ChartItemData data;
    private boolean showHalo = false;
    private boolean selected = false;

    /**
     * A null argument is ignored, and the cell keeps its previous data and flags.
     */
    public void bind(ChartItemData chartItemData, boolean selected, boolean showComparison) {
        if (chartItemData == null) {
            return;
        }
        this.data = chartItemData;
        this.showHalo = showComparison;
        this.selected = selected;
        invalidate();
    }


    /**
     * Draws one curve segment and reports two points: oppositePoint gets the apex (at the column
     * centre, or a quarter of the width for the last cell), and out gets the right-hand control
     * point. The path runs straight from the previous column's centre to a quarter width before
     * the apex, curves quadratically with the apex as control to a quarter width past it, then
     * runs straight to the next column's centre unless this is the last cell.
     */
    private void drawCurve(Canvas canvas, Point out, Point oppositePoint, float primary, float prev, float next, Paint p) {

        oppositePoint.x = this.data.isLast ? this.viewWidth / 4 : this.viewWidth / 2;
        oppositePoint.y = (int) (this.margins.top + primary);
        // The previous centre lies half a width to the left of this view, at the previous item's
        // value.
        Point previousPoint = new Point((-this.viewWidth) / 2, (int) (this.margins.top + prev));
        // The next centre lies one and a half widths to the right, or one and a quarter when the
        // next cell is the last, matching that cell's apex at a quarter of its width.
        Point nextPoint = new Point(this.viewWidth + (this.data.beforeLast ? this.viewWidth / 4 : this.viewWidth / 2), (int) (this.margins.top + next));


        final Path pathPoint = new Path();
        pathPoint.moveTo(previousPoint.x, previousPoint.y);
        // Example with width 50 and equal values: apex x is 25, previous x -25 and next x 75,
        // which puts the control points at x 13 and x 37.
        final Point prevControlPoint = offsetPoint(previousPoint, oppositePoint, this.viewWidth / 4);
        final Point nextControlPoint = offsetPoint(nextPoint, oppositePoint, this.viewWidth / 4);
        out.x = nextControlPoint.x;
        out.y = nextControlPoint.y;
        pathPoint.lineTo(prevControlPoint.x, prevControlPoint.y);
        pathPoint.quadTo(oppositePoint.x, oppositePoint.y, out.x, out.y);
        // The piece drawn here and the piece the next cell draws before its left control point
        // both lie on the straight line between the two column centres, so neighbouring cells line
        // up.
        if (!this.data.isLast) {
            pathPoint.lineTo(nextPoint.x, nextPoint.y);
        }
        canvas.drawPath(pathPoint,p);
    }

    /**
     * Returns the point at the given distance from middlePoint toward startPoint, worked out per
     * axis: each offset is distance / line times that axis's gap, applied back toward the start's
     * side. line is truncated to whole pixels and the result coordinates to ints.
     */
    private Point offsetPoint(Point startPoint, Point middlePoint, float distance) {
        float dx = Math.abs((float) (middlePoint.x - startPoint.x));
        float dy = Math.abs((float) (middlePoint.y - startPoint.y));
        float line = (float) ((int) Math.sqrt((double) ((dx * dx) + (dy * dy))));

        Point res = new Point();
        res.x = (int) (((distance / line) * dx));
        if (startPoint.x < middlePoint.x) {
            res.x = middlePoint.x - res.x;
        } else {
            res.x = middlePoint.x + res.x;
        }

        res.y = (int) (((distance / line) * dy));
        if (startPoint.y < middlePoint.y) {
            res.y = middlePoint.y - res.y;
        } else {
            res.y = middlePoint.y + res.y;
        }
        return res;
    }

}
