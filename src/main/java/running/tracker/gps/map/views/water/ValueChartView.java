/*
 * Draws the scrolling layer over the bar chart: a dot with the day of month that follows the
 * scroll offset, and, when that day has a value, a rounded bubble above its point that shows the
 * date (or the today string) and the formatted value. The view is as wide as every day plus the
 * side columns, so it scrolls inside the panel's horizontal scroll view; updateScrollPosition
 * stores each new offset, redraws and returns the hovered 1-based column. onDraw sets bubbleRect
 * and selectedIndex while drawing, and onTouchEvent reads them to tell a tap on the bubble from a
 * tap on a column, reporting either one to the ChartListener as a date. The rows use AxisView's
 * padding and seven-gap layout, so points line up with its labels.
 */
package running.tracker.gps.map.views.water;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.BitmapUtils;
import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.views.TypefaceManager;

import unnamed.ChartBase;

/**
 * 图表层
 */
public class ValueChartView extends View {

    /**
     * Selection starts at -1, meaning none.
     */
    private Paint paint = new Paint();
    private int measuredWidth;
    private int measuredHeight;
    private ChartBase data;
    /**
     * Values keyed by 1-based day index; a day with no entry gets no bubble.
     */
    private LinkedHashMap<Integer, Float> valueMap;

    private int dayCount;
    private long startTime;
    private long endTime;
    private BaseActivity activity;
    private int scrollX;
    private float maxValue;
    private float minValue;

    /**
     * Bubble bounds from the last draw, or null when none was drawn; taps are hit-tested against
     * it.
     */
    private RectF bubbleRect;
    /**
     * Day whose bubble was last drawn; a tap on the bubble turns it into a date.
     */
    private int selectedIndex;
    private ChartListener listener;
    private int itemWidth;
    /**
     * Extra columns beyond the days; (sideColumns + 1) / 2 of them, by integer division, set the
     * days' horizontal offset, so 6 gives 3.
     */
    private int sideColumns;
    /**
     * 1-based column of today; its bubble shows the today string instead of a date.
     */
    private int todayIndex;
    private float unit;
    private float topPadding;
    private float bottomPadding;
    private float circleGap;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    private int highlightColor;
    /**
     * Set on press and cleared on release; with downTime it marks a release within 300 ms as a
     * tap.
     */
    private boolean pressed = false;
    private long downTime = 0;

    public interface ChartListener {
        void onBubbleClick(long date);

        void onColumnClick(long date);
    }

    private Bitmap icon;

    public ValueChartView(BaseActivity activity, ChartBase data, ChartListener listener) {
        super(activity);
        this.selectedIndex = -1;
        this.activity = activity;
        setData(data);
        this.listener = listener;
        // Every day plus sideColumns + 1 extra columns; for example, 300 days, 6 side columns and
        // width 40 give 40 * 307 = 12280 pixels. setData does not change this width.
        this.measuredWidth = itemWidth * (dayCount + sideColumns + 1);
        topPadding = unit * 16;
        bottomPadding = unit * 24;
        circleGap = unit * 11;
        regularTypeface = TypefaceManager.getInstance().getSansSerifTypeface(activity);
        boldTypeface = TypefaceManager.getInstance().getMediumTypeface();
        // Bubble and dot color is fixed here rather than taken from the data.
        highlightColor = Color.parseColor("#7A7EFF");

        icon = BitmapUtils.decodeResource(activity, R.drawable.npc_ic_chart_ovulation);
    }

    /**
     * Called from the scroll callbacks with the scroll view's offset; it redraws only when the
     * offset changed, but always returns scrollX / itemWidth + 1 without capping at dayCount, so
     * 85 with width 40 gives 3.
     */
    public int updateScrollPosition(int scrollX) {
        if (this.scrollX != scrollX) {
            this.scrollX = scrollX;
            try {
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return (int) (scrollX / itemWidth) + 1;
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        // Shift of the day columns from the view's left edge; sideColumns 6 and width 40 give (7 /
        // 2 - 0.5) * 40 = (3 - 0.5) * 40 = 100 in integer math.
        float moveX = ((sideColumns + 1) / 2 - 0.5f) * itemWidth;

        paint.setTypeface(regularTypeface);
        paint.setTextSize(DensityUtils.dpToPx(activity, 10.0f));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = (float) (Math.ceil(metrics.descent - metrics.ascent) * 3 / 4f);

        // Same row layout as AxisView, so a value's height matches its label there.
        float totalHeight = measuredHeight - textHeight - bottomPadding - topPadding;
        float itemHeight = totalHeight / 7;
        List<Float> positionArray = new ArrayList<Float>();
        for (int i = 0; i < 8; i++) {
            float pos = itemHeight * i + textHeight / 2 + topPadding;
            positionArray.add(pos);
        }

        float topScale = positionArray.get(0);
        float bottomScale = positionArray.get(7);
        float scale = (bottomScale - topScale) / (maxValue - minValue);

        // Marker position in this view's coordinates: the scroll offset plus the same shift as
        // moveX, so the marker holds one place on screen while the content scrolls; scrollX 85
        // gives 185 with the numbers above.
        float fixScrollX = (this.scrollX + ((sideColumns + 1) / 2 - 0.5f) * itemWidth);
        Calendar calendar = Calendar.getInstance();
        // Capped at dayCount, so scrolling past the last day still hovers the last day.
        int hoverIndex = ((this.scrollX / itemWidth) + 1);
        if (hoverIndex > dayCount) {
            hoverIndex = dayCount;
        }

        // Bounds of the hovered column; with width 40, shift 100 and hover 3, left is 180 and
        // right 220, so marker 185 is inside.
        float left = moveX + (hoverIndex - 0.5f) * itemWidth - itemWidth / 2;
        float right = moveX + (hoverIndex - 0.5f) * itemWidth + itemWidth / 2;
        // Nothing is selected when the day has no value or the marker lies outside its column; for
        // example, with 10 days and scrollX 500 the hover is capped at 10, right is 500 and the
        // marker at 600 falls outside.
        if (!valueMap.containsKey(hoverIndex) || fixScrollX < left || fixScrollX > right) {
            bubbleRect = null;
            selectedIndex = -1;
        } else {
            float value = valueMap.get(hoverIndex);
            // Same value-to-height mapping as AxisView; this is the y of the day's point.
            float realHeight = topScale + (maxValue - value) * scale;
            calendar.setTimeInMillis(startTime);
            // Hovered day's date: startTime plus hoverIndex - 1 days.
            calendar.add(Calendar.DAY_OF_YEAR, hoverIndex - 1);

            Locale locale = activity.getResources().getConfiguration().locale;
            String date = LanguageUtils.getMonthDayFormat(activity, locale).format(calendar.getTimeInMillis());
            if (hoverIndex == todayIndex) {
                date = getResources().getString(R.string.today);
            }
            // Value text comes from ChartBase.formatLabel.
            String value2 = data.formatLabel(activity, value, true);

            paint.setTypeface(boldTypeface);
            paint.setTextSize(DensityUtils.dpToPx(activity, 12.0f));
            paint.setColor(Color.WHITE);
            float height = (float) (Math.ceil(metrics.descent - metrics.ascent) / 4 * 3);
            float width = paint.measureText(date);

            paint.setTypeface(regularTypeface);
            paint.setTextSize(DensityUtils.dpToPx(activity, 16.0f));
            paint.setColor(Color.WHITE);
            Paint.FontMetrics metrics2 = paint.getFontMetrics();
            float height2 = (float) (Math.ceil(metrics2.descent - metrics2.ascent) / 4 * 3);
            // The value line gets 4.5 extra units of width.
            float width2 = paint.measureText(value2) + 4.5f * unit;

            // The bubble fits the wider line plus 8 units per side; its height stacks both lines,
            // 8 units above and below and 2 units between them.
            float maxWidth = width2 > width ? width2 : width;
            float padding = 8 * unit;
            float paddingX = 8 * unit;
            float paddingY = 8 * unit;
            float roundXGap = 2 * unit;
            float w = maxWidth + paddingX * 2;
            float h = height2 + height + paddingY * 2 + roundXGap;

            float radius = 5 * unit;
            float arrowWidth = 12 * unit;
            float arrowHeight = 5 * unit;
            float leftMargin = 4 * unit;

            // The bubble's bottom sits arrowHeight plus 4 units above the point, so the arrow tip
            // ends 4 units above it.
            float rectTop = realHeight - leftMargin - arrowHeight - h;
            bubbleRect = new RectF(fixScrollX - w / 2, rectTop, fixScrollX + w / 2, rectTop + h);

            paint.setColor(highlightColor);
            canvas.drawRoundRect(bubbleRect, radius, radius, paint);

            Path path = new Path();
            float trianglePadding = 2 * unit;
            float left1 = fixScrollX - arrowWidth / 2;
            // The arrow starts 2 units inside the bubble's bottom, so no gap shows against the
            // rounded corners' edge.
            path.moveTo(left1, rectTop + h - trianglePadding);
            path.lineTo(fixScrollX + arrowWidth / 2, rectTop + h - trianglePadding);
            path.lineTo(fixScrollX, rectTop + h + arrowHeight);
            path.lineTo(left1, rectTop + h - trianglePadding);
            paint.setColor(highlightColor);
            canvas.drawPath(path, paint);

            paint.setTypeface(boldTypeface);
            paint.setTextSize(DensityUtils.dpToPx(activity, 12.0f));
            paint.setColor(Color.WHITE);
            // Both lines are left-aligned at the marker minus half the wider width, so the block
            // is centered on the marker.
            canvas.drawText(date, fixScrollX - maxWidth / 2, rectTop + padding + height, paint);

            paint.setTypeface(regularTypeface);
            paint.setTextSize(DensityUtils.dpToPx(activity, 16.0f));
            paint.setColor(Color.WHITE);
            canvas.drawText(value2, fixScrollX - maxWidth / 2, rectTop + padding + height + roundXGap + height2, paint);

            // Recorded so a tap on the bubble can find its date.
            selectedIndex = hoverIndex;
        }

        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(DensityUtils.dpToPx(activity, 12.0f));
        Paint.FontMetrics fontMetrics1 = paint.getFontMetrics();
        float height2 = (float) (Math.ceil(fontMetrics1.descent - fontMetrics1.ascent) * 3 / 4);
        paint.setColor(highlightColor);
        // The dot is centered below the lowest row (bottomScale plus half its text height plus
        // circleGap), with a radius equal to the 12 dp bold text height.
        canvas.drawCircle(fixScrollX, totalHeight + textHeight / 2 + topPadding + height2 / 2 + circleGap, height2, paint);

        paint.setColor(Color.WHITE);
        calendar.setTimeInMillis(startTime);
        calendar.add(Calendar.DAY_OF_YEAR, hoverIndex - 1);
        // Day of month of the hovered column, drawn even when no bubble shows, centered on the
        // dot.
        String format = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        float dayTextLeft = fixScrollX - paint.measureText(format) / 2;
        float textCenterY = totalHeight + textHeight / 2 + topPadding + height2 * 0.9f + circleGap;
        canvas.drawText(format, dayTextLeft, textCenterY, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = getSuggestedMinimumHeight();
        // Same sizing as AxisView: the parent's height, or the suggested minimum when unspecified.
        measuredHeight = View.getDefaultSize(minHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps this view receiving the whole gesture; only a release within 300 ms
        // of the press acts as a tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if(System.currentTimeMillis() - downTime < 300 && pressed) {
                    // A hit on the bubble takes precedence; its date is startTime plus
                    // selectedIndex - 1 days.
                    if (bubbleRect != null && selectedIndex != -1 && bubbleRect.contains(event.getX(), event.getY())) {
                        if (listener != null) {
                            long date = DateTimeUtils.addDays(startTime, selectedIndex - 1);
                            listener.onBubbleClick(date);
                        }
                    } else {
                        if (listener != null) {
                            float x = event.getX();
                            float left = (sideColumns + 1) / 2 - 0.5f;
                            // Undoes the column shift; with sideColumns 6 and width 40, x 185
                            // gives (int) (185 - 100) / 40 + 1 = 3, the third day.
                            int index = ((int) ((x - left * itemWidth)) / itemWidth) + 1;
                            long date = DateTimeUtils.addDays(startTime, index - 1);
                            // Dates before startTime or after endTime, from taps on the side
                            // columns, are dropped.
                            if (date >= startTime && date <= endTime) {
                                listener.onColumnClick(date);
                            }
                        }
                    }
                }

                pressed = false;
                break;
        }
        return true;
    }

    /**
     * Copies the data's fields but keeps measuredWidth; callers invalidate to redraw.
     */
    public void setData(final ChartBase data) {
        this.data = data;
        this.valueMap = data.getValues();
        this.dayCount = data.getDayCount();
        this.startTime = data.getStartTime();
        this.endTime = data.getEndTime();
        this.maxValue = data.getMaxY();
        this.minValue = data.getMinY();
        // The density is the unit multiplied into every size.
        this.itemWidth = data.getColumnWidth();
        this.sideColumns = data.getColumnCount();
        this.todayIndex = data.getTodayIndex();
        this.unit = data.getDensity();
    }
}
