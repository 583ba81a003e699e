// Stand-in for MPAndroidChart 2.x: a layout drawn by the chart above the highlighted entry.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Fills the views for the entry about to be shown. */
    public abstract void refreshContent(Entry e, int dataSetIndex);

    /** Horizontal shift of the marker from the entry's position, in pixels. */
    public abstract int getXOffset();

    /** Vertical shift of the marker from the entry's position, in pixels. */
    public abstract int getYOffset();

    /** Measures the marker again (its content may have changed) and draws it at the entry position. */
    public void draw(Canvas canvas, float posX, float posY) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        int save = canvas.save();
        canvas.translate(posX + getXOffset(), posY + getYOffset());
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
