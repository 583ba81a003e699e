/*
 * Shows a subclass-built content view as a popup above a touch point, with a filled triangle drawn
 * beneath it that points at that point. Every constructor calls initDefaults, which gets the
 * content from createContentView, adds it hidden, and sets the dp-based sizes and the arrow paint.
 * showAt stores the anchor, makes the content INVISIBLE and posts a ShowPopupTask, which places
 * the content and makes it VISIBLE. dispatchDraw adds the arrow only while the content is visible,
 * and hide returns the content to GONE.
 */
package running.tracker.gps.map.views.popubWindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import running.tracker.gps.map.utils.DensityUtils;

public abstract class BasePopubWindowView extends FrameLayout
{

    /**
     * Package-private so ShowPopupTask can read them when placing the content; all are pixel sizes
     * set in initDefaults.
     */
    int horizontalMargin;
    int verticalOffset;

    int arrowHeight;

    private int arrowWidth;
    private Point anchorPoint;
    private Paint arrowPaint;

    View contentView;

    public BasePopubWindowView(Context context)
    {
        super(context);
        initDefaults();
    }

    public abstract View createContentView(View parent);

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);

        // This covers three times: before the first showAt, between showAt and its posted task,
        // and after hide.
        if (contentView == null || contentView.getVisibility() == GONE || contentView.getVisibility() == INVISIBLE
                || anchorPoint == null)
        {
            return;
        }

        // arrow pointing from the popup down to the anchor point
        Path path = new Path();

        // The tip sits on the anchor and the base lies arrowHeight above it. The task ends the
        // content verticalOffset + arrowHeight above the touch y, so the base meets the popup's
        // bottom edge.
        path.moveTo(anchorPoint.x, anchorPoint.y);
        path.lineTo(anchorPoint.x + arrowWidth / 2, anchorPoint.y - arrowHeight);
        path.lineTo(anchorPoint.x - arrowWidth / 2, anchorPoint.y - arrowHeight);
        path.lineTo(anchorPoint.x, anchorPoint.y);

        canvas.drawPath(path, arrowPaint);
    }

    @Override
    public void requestLayout()
    {
        super.requestLayout();
    }

    public void setColor(int color)
    {
        arrowPaint.setColor(color);
        invalidate();
    }

    private void initDefaults()
    {
        verticalOffset = DensityUtils.dpToPx(getContext(), 8f);
        horizontalMargin = DensityUtils.dpToPx(getContext(), 8f);

        arrowHeight = DensityUtils.dpToPx(getContext(), 5f);
        arrowWidth = DensityUtils.dpToPx(getContext(), 10f);

        // This runs from the superclass constructor, before any subclass field initializer or
        // constructor body. Fields a subclass sets here keep their values only if they have no
        // initializer.
        contentView = createContentView(this);
        contentView.setVisibility(GONE);
        addView(contentView);

        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowPaint.setColor(0xFFFE556F);
    }

    public BasePopubWindowView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initDefaults();
    }

    public BasePopubWindowView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initDefaults();
    }

    public void showAt(int[] position)
    {
        if (contentView == null)
        {
            return;
        }

        int[] locationOnScreen = new int[2];
        this.getLocationOnScreen(locationOnScreen);

        // The anchor is converted from screen coordinates to this view's coordinates and lifted by
        // verticalOffset. For example, a touch at (500, 800) with the view at screen (0, 100) and
        // a 16 px offset gives (500, 684).
        anchorPoint = new Point(position[0] - locationOnScreen[0], position[1] - locationOnScreen[1] - verticalOffset);

        // INVISIBLE, unlike GONE, keeps the content in layout while unseen, so the task has a
        // width and height to read.
        contentView.setVisibility(INVISIBLE);

        post(new ShowPopupTask(this, position, locationOnScreen));
    }

    public void hide()
    {
        if (contentView == null || contentView.getVisibility() == GONE)
        {
            return;
        }
        contentView.setVisibility(GONE);
        invalidate();
    }

}
