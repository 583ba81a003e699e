/*
 * Text view that can paint its text with a two-colour horizontal gradient and draw a slanted
 * stroke across it. setShader and setUnderlineStyle store the settings and invalidate. onDraw
 * picks either the gradient or the normal TextView drawing, adds the stroke if one is styled, and
 * falls back to the normal drawing if anything throws.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import running.tracker.gps.map.utils.DensityUtils;

public class BlackFridayTextView extends AppCompatTextView {

    private Paint textPaint, underlinePaint;
    private int[] gradientColors;
    private LinearGradient gradient;
    private int textWidth = 0;
    private Rect textBounds = new Rect();

    public BlackFridayTextView(Context context) {
        super(context);
    }

    public BlackFridayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackFridayTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUnderlineStyle(int color, int dashWidth) {
        underlinePaint = new Paint();
        underlinePaint.setStyle(Paint.Style.STROKE);
        underlinePaint.setAntiAlias(true);
        underlinePaint.setColor(color);
        underlinePaint.setStrokeWidth(dashWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Only exactly two colours turn on the gradient path. That path skips TextView's own
            // text drawing and draws the uppercased text itself, centred from its bounds using
            // integer halves; for example width 300 and bounds 121 give x 90.
            if(gradientColors != null && gradientColors.length == 2) {
                textWidth = getMeasuredWidth();
                textPaint = getPaint();
                String mText = (getText().toString()).toUpperCase();
                textPaint.getTextBounds(mText, 0, mText.length(), textBounds);
                // The gradient spans the view's full measured width rather than just the text, so
                // short centred text shows only the middle of the colour range.
                gradient = new LinearGradient(0f, 0f, textWidth, 0f, new int[]{gradientColors[0], gradientColors[1]}, null, Shader.TileMode.REPEAT);
                textPaint.setShader(gradient);
                canvas.drawText(mText, getMeasuredWidth() / 2 - textBounds.width() / 2, getMeasuredHeight() / 2 + textBounds.height() / 2, textPaint);
            } else {
                super.onDraw(canvas);
            }
            if(underlinePaint != null) {
                TextPaint paint = this.getPaint();
                Path path = new Path();
                // The stroke runs from 2dp above the descent line at the left edge to 2dp below
                // the ascent line at the right edge, so it slants upward across the text.
                path.moveTo(0f, getBaseline() + paint.descent() - DensityUtils.dpToPx(getContext(), 2.0f));
                path.lineTo(getWidth(), getBaseline() + paint.ascent() + DensityUtils.dpToPx(getContext(), 2.0f));
                canvas.drawPath(path, underlinePaint);
            }
        }catch(Exception ex){
            super.onDraw(canvas);
            ex.printStackTrace();
        }
    }

    public void setShader(int[] colors) {
        this.gradientColors = colors;
        invalidate();
    }

}
