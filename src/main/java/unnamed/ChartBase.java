/*
 * Base for a day-by-day chart. The constructor fixes a window of whole days around a reference
 * time and locates today within it. It also sizes the columns to fit the screen width left beside
 * a title label. Subclasses supply the data and geometry through the abstract getters, and the
 * protected fields computed here are available to them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import running.tracker.gps.map.utils.DateTimeUtils;
import running.tracker.gps.map.views.TypefaceManager;

public abstract class ChartBase
{
    protected String title;
    protected LinkedHashMap<Integer, Float> valuesByIndex;
    protected LinkedHashMap<Long, Float> valuesByTime;
    protected Context context;
    protected long startTime;
    protected long endTime;
    protected int dayCount;
    protected int todayIndex;
    protected int columnCount;
    protected int columnWidth;
    protected int targetMetColor;
    protected int belowTargetColor;
    protected float minY;
    protected float maxY;
    protected int targetMarkerColor;
    protected float target;
    protected float density;

    public ChartBase(Context ctx, long l, String s)
    {
        context = ctx;
        title = s;
        // first day of the month, ten months before l
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(l);
        // Calendar field 2 is MONTH. Fields 11 to 14 zero the hour, minute, second and
        // millisecond, and field 5 (DAY_OF_MONTH) is then set to 1.
        calendar.add(2, -10);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        calendar.set(5, 1);
        startTime = calendar.getTimeInMillis();
        // last day of the month after l's month
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(l);
        calendar1.add(2, 2);
        calendar1.set(11, 0);
        calendar1.set(12, 0);
        calendar1.set(13, 0);
        calendar1.set(14, 0);
        calendar1.set(5, 1);
        // Field 6 is DAY_OF_YEAR. Stepping back one day from day 1 of month M+2 lands on the last
        // day of month M+1, whatever its length. So for l in month M, the window runs from day 1
        // of M-10 through the end of M+1, twelve months in all.
        calendar1.add(6, -1);
        endTime = calendar1.getTimeInMillis();
        // dayCount is one more than daysBetween of the two bounds, and todayIndex below adds the
        // same one, so both are counted alike.
        dayCount = DateTimeUtils.daysBetween(new Date(startTime), new Date(endTime)) + 1;
        // l is reused, first for today's day boundary from DateTimeUtils and later for the title
        // label width.
        l = DateTimeUtils.getDayBoundaryMillis(new Date(), Boolean.valueOf(true));
        // todayIndex is a day index only when that boundary falls inside the window. It is -2 when
        // today is before startTime and -1 when it is after endTime.
        if (l >= startTime && l <= endTime) {
            Calendar.getInstance().setTimeInMillis(l);
            todayIndex = DateTimeUtils.daysBetween(new Date(startTime), new Date(l)) + 1;
        } else if (l < startTime) {
            todayIndex = -2;
        } else {
            todayIndex = -1;
        }
        columnCount = 25;
        DisplayMetrics displaymetrics = ctx.getResources().getDisplayMetrics();
        density = displaymetrics.density;
        Paint paint = new Paint();
        paint.setTypeface(TypefaceManager.getInstance().getSansSerifTypeface(ctx));
        paint.setTextSize(density * 12F);
        // The title is measured in the sans-serif typeface at 12 times density pixels, with 7
        // times density of padding on each side. Example: density 2 and a 100 px title give 14 +
        // 100 + 14 = 128.
        l = (int)((float)7F * density + paint.measureText(s) + (float)7F * density);
        // The remaining screen width is split into 25 columns with integer division. Continuing
        // the example on a 1080-pixel screen: (1080 - 128) / 25 = 38. A title wider than the
        // screen makes the result negative.
        columnWidth = (displaymetrics.widthPixels - (int)l) / columnCount;
        targetMetColor = -8019485;
        belowTargetColor = -12363120;
    }

    public int getTargetMarkerColor()
    {
        return targetMarkerColor;
    }

    public int getBelowTargetColor()
    {
        return belowTargetColor;
    }

    public int getTargetMetColor()
    {
        return targetMetColor;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Subclasses provide these values, and the constructor-computed fields above can back them.
     */
    public abstract long getStartTime();

    public abstract long getEndTime();

    public abstract float getMinY();

    public abstract float getMaxY();

    public abstract LinkedHashMap<Integer, Float> getValues();

    public abstract float getDensity();

    public abstract int getDayCount();

    public abstract int getTodayIndex();

    public abstract int getColumnCount();

    public abstract int getColumnWidth();

    public abstract float getTarget();

    public abstract String formatValue(float value);

    public abstract String formatLabel(Context context, float f, boolean flag);
}
