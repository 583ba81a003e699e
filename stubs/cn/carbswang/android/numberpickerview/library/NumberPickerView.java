// Stand-in for NumberPickerView (cn.carbswang.android.numberpickerview.library), which no registry
// serves: a View that draws the current value with its neighbours above and below, and steps the
// value while dragged vertically, telling its OnValueChangeListener.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private static final int SHOWN_ROWS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private OnValueChangeListener listener;
    private float lastY;
    private float dragOffset;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    /**
     * attrs only reaches View, so no picker attributes are read from XML, unlike the library,
     * which reads its own styleable attributes.
     */
    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setContentTextTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        requestLayout();
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int min) {
        minValue = min;
        if (value < min) value = min;
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int max) {
        maxValue = max;
        if (value > max) value = max;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int newValue) {
        value = Math.max(minValue, Math.min(maxValue, newValue));
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener l) {
        listener = l;
    }

    private String textOf(int v) {
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    private float rowHeight() {
        return textSize * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize * 1.3f);
        float widest = paint.measureText("000");
        if (displayedValues != null) {
            for (String s : displayedValues) {
                if (s != null) widest = Math.max(widest, paint.measureText(s));
            }
        }
        int w = (int) widest + getPaddingLeft() + getPaddingRight() + (int) textSize;
        int h = (int) (rowHeight() * SHOWN_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float row = rowHeight();
        for (int d = -SHOWN_ROWS / 2 - 1; d <= SHOWN_ROWS / 2 + 1; d++) {
            int v = value + d;
            if (v < minValue || v > maxValue) continue;
            float y = cy + d * row + dragOffset;
            float distance = Math.min(1f, Math.abs(y - cy) / row);
            paint.setTextSize(textSize * (1.3f - 0.3f * distance));
            paint.setColor(distance < 0.5f ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            canvas.drawText(textOf(v), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // Dragging down brings smaller values to the centre, dragging up larger ones.
                while (dragOffset > row / 2 && value > minValue) {
                    step(-1);
                    dragOffset -= row;
                }
                while (dragOffset < -row / 2 && value < maxValue) {
                    step(1);
                    dragOffset += row;
                }
                dragOffset = Math.max(-row / 2, Math.min(row / 2, dragOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps the offset back to zero with no fling or settle animation, unlike
                // the library, which scrolls the wheel to the nearest value.
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void step(int delta) {
        int old = value;
        value += delta;
        if (listener != null) {
            listener.onValueChange(this, old, value);
        }
    }
}
