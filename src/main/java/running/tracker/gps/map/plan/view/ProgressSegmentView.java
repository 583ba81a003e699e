/*
 * Draws a horizontal progress bar split into weighted segments separated by fixed gaps.
 * setSegments and setProgress store their input and then call rebuildSegments. It recomputes each
 * segment's cumulative start and the total weight, clamps the selection and schedules a redraw.
 * onDraw paints the segments from the selected one onward, using part of the view height, then
 * fills a full-height progress rectangle from the left edge to the selected position.
 */
package running.tracker.gps.map.plan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ProgressSegmentView extends View {

    private int progressColor;
    private int segmentColor;

    private int gapDp = 1;//灰色间隔的宽度

    private List<Integer> segmentWeights = null;//数组为每段路的现对长度
    private ArrayList<Integer> segmentStarts = new ArrayList<>();//每段路包括在该段路之前所有路的长度
    private int totalWeight = 0;//所有路的总长度

    private int selectedIndex = 0;//当前段的index
    private int selectedOffset = 0;//当前段的偏移值

    private final float density;
    private Path segmentPath = new Path();
    private Paint paint = new Paint();
    /**
     * Share of the view height used by the segment blocks; the progress rectangle always uses the
     * full height.
     */
    private float heightRatio = 0.625F;

    public ProgressSegmentView(Context context) {
        this(context, null);
    }

    public ProgressSegmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressSegmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        progressColor = Color.parseColor("#01D878");
        segmentColor = Color.parseColor("#16ffffff");
    }

    private void rebuildSegments() {
        if ((segmentWeights != null) && (segmentWeights.size() > 0)) {
            final int segCount = segmentWeights.size();

            // A negative index becomes 0 here, but an index past the last segment is kept; onDraw
            // then skips the segments and fills the whole width.
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            segmentStarts.ensureCapacity(segCount);
            segmentStarts.clear();
            totalWeight = 0;
            for (int i = 0; i < segCount; ++i) {
                segmentStarts.add(totalWeight);
                final int segWeight = segmentWeights.get(i);
                totalWeight += segWeight;
                if (selectedIndex == i) {
                    // Caps the offset at the selected segment's weight; with weights [3,5], index
                    // 1 and offset 9, the offset becomes 5.
                    if (selectedOffset > segWeight) {
                        selectedOffset = segWeight;
                    }
                }
            }
        } else {
            // A null or empty list sets the index to -1, which makes onDraw return before drawing
            // anything.
            totalWeight = 0;
            selectedIndex = -1;
            selectedOffset = 0;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segmentWeights == null) {
            return;
        }
        if (selectedIndex < 0) {
            return;
        }
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        paint.setStyle(Paint.Style.FILL);
        float offsetXF = w;
        if (selectedIndex < segmentWeights.size()) {
            final int hForSegment = (int) (h * heightRatio);
            final int segCount = segmentWeights.size();
            // segments
            segmentPath.reset();
            final float gapLeftF = (gapDp * density);
            // Pixels per weight unit after the gaps are removed; with w=210, three segments and
            // 2px gaps, 206px remain, and a total weight of 103 gives 2px per unit.
            final float unitLenF = (w - (segCount - 1) * gapLeftF) / totalWeight;

            int wToLeft = segmentStarts.get(selectedIndex) + selectedOffset;
            int wToRight;
            // Progress edge is the weight before the selected position times the unit length, plus
            // one gap per earlier segment; with starts [0,3], index 1, offset 2, unit 2 and gap 2,
            // that gives 2*5+2 = 12.
            offsetXF = (unitLenF * wToLeft) + (selectedIndex * gapLeftF);

            // Only the selected and later segments are outlined, because the progress rectangle
            // drawn afterwards covers everything to their left.
            for (int i = selectedIndex; i < segCount; ++i) {
                wToLeft = segmentStarts.get(i);
                wToRight = wToLeft + segmentWeights.get(i);
                segmentPath.moveTo((unitLenF * wToLeft) + (i * gapLeftF), 0);
                segmentPath.lineTo((unitLenF * wToRight) + (i * gapLeftF), 0);
                segmentPath.rLineTo(0, hForSegment);
                segmentPath.lineTo((unitLenF * wToLeft) + (i * gapLeftF), hForSegment);
                segmentPath.close();
            }

            paint.setColor(segmentColor);
            canvas.drawPath(segmentPath, paint);
        }

        // progress
        paint.setColor(progressColor);
        // Drawn after the segments so that it overlays the finished part of the selected segment.
        canvas.drawRect(0, 0, offsetXF, h, paint);
    }

    public void setSegments(ArrayList<Integer> weights) {
        segmentWeights = weights;

        rebuildSegments();
    }

    public void setProgress(int selectedIndex, int selectedOffset) {
        this.selectedIndex = selectedIndex;
        this.selectedOffset = selectedOffset;

        rebuildSegments();
    }

}
