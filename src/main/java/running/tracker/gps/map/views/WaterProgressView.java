/*
 * Draws a circular progress ring: a faint full circle as the track and a round-capped gradient arc
 * that starts at 12 o'clock and grows clockwise in proportion to progress / maxProgress.
 * initPaints calls configure once with defaults, and configure can be called again to change the
 * widths, colours and maximum. setProgress triggers a redraw, while setPregressMax takes effect
 * only on the next one.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import running.tracker.gps.map.utils.DensityUtils;

public class WaterProgressView extends View {

    private int progress = 0, maxProgress = 100;
    private Paint trackPaint, progressPaint;
    private int trackWidth,progressWidth;
    private int[] gradientColors;

    public WaterProgressView(Context context) {
        super(context);
        initPaints();
    }

    public WaterProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WaterProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * trackWidth is still 0 when first applied here. The configure call at the end sets the real
     * values: a 7 dp track, a 10 dp arc, a blue sweep gradient, a translucent grey track and a
     * maximum of 100. The arc's grey colour is replaced by the shader in onDraw.
     */
    private void initPaints() {
        trackPaint=new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(trackWidth);
        progressPaint=new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(0xffe0e0e0);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        configure(7,10,new int[]{0xff00aeff,0xff0076ff,0xff0076ff,0xff00aeff},0x1ce0e0e0,100);
    }

    /**
     * Both widths are converted from dp. The paints must already exist because the track colour is
     * set on them directly; initPaints creates them before its first call.
     */
    public void configure(int trackDp, int progressDp, int[] gradientColors, int trackColor,int pregressMax){
        this.trackWidth= DensityUtils.dpToPx(getContext(),trackDp);
        this.progressWidth=DensityUtils.dpToPx(getContext(),progressDp);
        this.gradientColors=gradientColors;
        if(trackPaint!=null){
            trackPaint.setStrokeWidth(trackWidth);
        }
        trackPaint.setColor(trackColor);
        this.maxProgress=pregressMax;
        if(progressPaint!=null){
            progressPaint.setStrokeWidth(progressWidth);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //背景
        canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2-progressWidth/2,trackPaint);

        //进度
        float angle=(float)progress/maxProgress*360f;//转圈角度
        // The arc's bounds are inset by half its stroke, and the track circle uses the same
        // radius. Example: progress 25 of 100 sweeps 90° from 270°, ending at 3 o'clock.
        RectF oval=new RectF(progressWidth/2,progressWidth/2,getWidth()-progressWidth/2,getHeight()-progressWidth/2);
        Path progressPath=new Path();
        progressPath.addArc(oval,270f,angle);//progress path
        PathMeasure progressPathMeasure=new PathMeasure(progressPath,false);
        float[] progressArcTip=new float[2];
        progressPathMeasure.getPosTan(progressPathMeasure.getLength(),progressArcTip,null);//达到最大距离的点
        // Centred on the view, the sweep gradient spreads its colours once around the circle
        // starting at 3 o'clock; it is rebuilt on each draw, so it follows size changes.
        SweepGradient progressGradient=new SweepGradient(getWidth()/2,getHeight()/2,gradientColors,null);
        progressPaint.setShader(progressGradient);
        canvas.drawPath(progressPath,progressPaint);
    }

    /**
     * 设置进度最大值
     * @param pregressMax
     */
    public void setPregressMax(int pregressMax) {
        // Does not invalidate, so the new maximum appears only at the next redraw, for example
        // after setProgress.
        this.maxProgress=pregressMax;
    }

    public void setProgress(int progress) {
        this.progress=progress;
        invalidate();
    }
}
