/*
 * Shows a circular goal ring around a centred, vertical pair of texts: a large title and an
 * underlined goal subtitle built in initChildViews. dispatchDraw runs after the children, drawing
 * a full grey track circle and then a blue gradient arc that starts at the top and sweeps 360
 * times progress degrees clockwise. The arc rectangle comes from the width and height saved in
 * onSizeChanged, so the ring follows the view's size; setProgress only stores the value and
 * redraws.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.DensityUtils;

public class GoalProgressView extends LinearLayout {
    private int strokeWidth;
    private Context context;
    private Paint trackPaint;
    private Paint progressPaint;
    private TextView titleView;
    private float progress;
    private int viewHeight;
    private int viewWidth;

    public GoalProgressView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public GoalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public GoalProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    private void initChildViews() {
        // 1 is vertical orientation and 17 is center gravity, stacking the two texts in the middle
        // of the ring.
        setOrientation(1);
        setGravity(17);
        titleView = new TextView(this.context);
        titleView.setTextSize(20.0f);
        titleView.setTextColor(-16746753);
        titleView.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
        titleView.setCompoundDrawablePadding(DensityUtils.dpToPx(this.context, 2.0f));
        // -2 is WRAP_CONTENT for both dimensions.
        addView(titleView, new LinearLayoutCompat.LayoutParams(-2, -2));
        TextView subTitle = new TextView(this.context);
        subTitle.setTextColor(-16746753);
        subTitle.setTextSize(13.0f);
        subTitle.setTypeface(TypefaceManager.getInstance().getMediumTypeface());
        subTitle.getPaint().setUnderlineText(true);
        subTitle.setText(this.context.getString(R.string.goal));
        addView(subTitle, new LinearLayoutCompat.LayoutParams(-2, -2));
    }

    private void initPaints() {
        // Both paints share this stroke width, which dispatchDraw also uses to inset the arc
        // rectangle.
        strokeWidth = DensityUtils.dpToPx(this.context, 5.0f);
        trackPaint = new Paint();
        trackPaint.setStrokeWidth((float) strokeWidth);
        trackPaint.setStyle(Style.STROKE);
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(this.context.getResources().getColor(R.color.gray_97_15));
        progressPaint = new Paint();
        progressPaint.setStrokeWidth((float) strokeWidth);
        progressPaint.setStyle(Style.STROKE);
        progressPaint.setAntiAlias(true);
        // Children are added at the end of paint setup, so every constructor builds them.
        initChildViews();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Path trackPath = new Path();
        // Inset by half the stroke so the ring lies fully inside the view; before onSizeChanged
        // both sizes are 0.
        RectF rectF = new RectF((float) (strokeWidth / 2), (float) (strokeWidth / 2), (float) (viewWidth - (strokeWidth / 2)), (float) (viewHeight - (strokeWidth / 2)));
        trackPath.addArc(rectF, 270.0f, 360.0f);
        canvas.drawPath(trackPath, trackPaint);
        Path progressPath = new Path();
        // 270 degrees is the top; progress 0.25 sweeps 90 degrees to the right side, and 1 closes
        // the circle.
        progressPath.addArc(rectF, 270.0f, 360.0f * progress);
        // The gradient is rebuilt on each draw from the current size, running from the top-left
        // corner toward the lower middle.
        progressPaint.setShader(new LinearGradient(0.0f, 0.0f, (float) (viewWidth / 2), (float) (viewHeight - strokeWidth), new int[]{-16732417, -16746753}, null, TileMode.CLAMP));
        canvas.drawPath(progressPath, progressPaint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
    }
}
