/*
 * Animated drawable that shows a faint filled circle plus two expanding, fading stroke rings
 * around its centre. start staggers the ring start times and begins a loop in run, which
 * invalidates and reschedules itself about every 1000/60 ms. Each draw works out every ring's
 * progress through a 3000 ms cycle from the animation clock. stop ends the loop at once.
 * stopGracefully lets each ring finish its cycle, after which draw stops the animation, and
 * restarts it if start was called in the meantime.
 */
package running.tracker.gps.map.plan.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;

public class PulseDrawable extends Drawable implements Animatable, Runnable
{
    /**
     * 环的半径
     */
    private float maxRadius;
    /**
     * Radius of the filled circle and the fixed inner edge of every ring.
     */
    private float minRadius;

    /**
     * 每个环开始绘制的时间
     */
    private long[] ringStartTimes = new long[2];

    private Paint ringPaint;
    private Paint fillPaint;

    /**
     * 是否在启动状态
     */
    private boolean running = false;

    /**
     * 是否要求停止动画
     */
    private boolean stopRequested = false;

    /**
     * 是否要求重新开启动画
     */
    private boolean restartAfterStop = false;

    /**
     * 构造器
     * @param maxRadius 最大半径
     * @param minRadius 最小半径
     */
    public PulseDrawable( float maxRadius, float minRadius )
    {
        this.maxRadius = maxRadius;
        this.minRadius = minRadius;

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(0xFFFFFFFF);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(0xFFFFFFFF);
        // Alpha 0x0A out of 255 keeps the fill nearly transparent.
        fillPaint.setAlpha(0x0A);
    }

    /**
     * 计算特定索引环的绘制进度
     * @param ring  总共2个环
     * @return 负值代表未开始绘制，-1代表索引无效
     */
    private float computeRingProgress( int ring )
    {
        if (this.isRunning() == false)
        {
            return 0.0F;
        }
        if (ring >= this.ringStartTimes.length || ring < 0)
        {
            return -1.0F;
        }
        final float ringDurationMs = 3000.0F;

        long ringStartTime = this.ringStartTimes[ring];
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Age as a fraction of a cycle; 4500 ms after the ring's start time this is 1.5.
        float agePercent = (now - ringStartTime) / (float) ringDurationMs;

        // Wraps ages above 1 by moving the start time forward one cycle, so 1.5 becomes 0.5 and
        // the start grows by 3000 ms.
        while (agePercent > 1.0F)
        {
            if (this.stopRequested)
            {
                // During a graceful stop, the start time is pinned one cycle back and the ring
                // reports exactly 1 instead of wrapping into a new cycle.
                this.ringStartTimes[ring] = (long) (now - ringDurationMs);
                return 1.f;
            }
            agePercent -= 1;
            this.ringStartTimes[ring] += ringDurationMs;
        }

        return agePercent;
    }

    @Override
    public void draw( Canvas canvas )
    {
        if (this.ringStartTimes == null)
        {
            return;
        }
        Rect bounds = getBounds();
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();

        canvas.drawCircle(centerX, centerY, this.minRadius, this.fillPaint);

        if (this.running == false)
        {
        }
        else
        {
            float ringProgress = 0.0F;
            // Stays true only if a stop was requested and no ring is still mid-cycle; rings whose
            // start time is in the future return a negative value and are skipped.
            boolean shouldStop = this.stopRequested;
            for (int i = 0; i < this.ringStartTimes.length; i++)
            {
                ringProgress = computeRingProgress(i);
                if (ringProgress < 0.0F)
                {
                    continue;
                }
                else if (ringProgress < 1.0F)
                {
                    shouldStop = false;
                }
                else
                {
                    // Finished rings are not drawn while a graceful stop is pending.
                    if (this.stopRequested)
                    {
                        continue;
                    }
                }

                // Opacity falls as 1 - p²; at p = 0.5 it is 0.75, which gives alpha (int)(0.75*26)
                // = 19.
                float ringOpacity = -(ringProgress * ringProgress) + 1.0F;
                float ringWidth = (this.maxRadius - this.minRadius) * ringProgress;
                // The stroke is centred at minRadius + width/2, so its inner edge stays at
                // minRadius and its outer edge reaches maxRadius when p = 1.
                float ringRadius = this.minRadius + ringWidth / 2;

                // DRAW RING
                this.ringPaint.setAlpha((int) (ringOpacity * 0x1A));
                this.ringPaint.setStrokeWidth(ringWidth);
                canvas.drawCircle(centerX, centerY, ringRadius, this.ringPaint);
            }

            if (shouldStop)
            {
                // The restart flag is read first because stop clears it.
                boolean restart = this.restartAfterStop;
                stop();
                if (restart)
                {
                    start();
                }
            }
        }
    }

    @Override
    public int getIntrinsicHeight()
    {
        // Intrinsic and minimum sizes are the diameter of the largest ring.
        return (int) (this.maxRadius * 2);
    }

    @Override
    public int getIntrinsicWidth()
    {
        return (int) (this.maxRadius * 2);
    }

    @Override
    public int getMinimumHeight()
    {
        return (int) (this.maxRadius * 2);
    }

    @Override
    public int getMinimumWidth()
    {
        return (int) (this.maxRadius * 2);
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning()
    {
        return this.running;
    }

    @Override
    public void run()
    {
        this.invalidateSelf();
        // Reschedules the next frame about 16 ms ahead, which keeps the loop going until stop
        // unschedules it.
        this.scheduleSelf(this, AnimationUtils.currentAnimationTimeMillis() + 1000 / 60);
    }

    @Override
    public void setAlpha( int alpha )
    {
        // No-op;
    }

    @Override
    public void setColorFilter( ColorFilter colorFilter )
    {
        if (this.ringPaint != null)
        {
            ringPaint.setColorFilter(colorFilter);
        }
    }

    @Override
    public void start()
    {
        // A start during a graceful stop only marks a restart, because running is still true and
        // the method returns below; draw performs the restart once the rings finish.
        if (this.stopRequested)
        {
            this.restartAfterStop = true;
        }
        else
        {
            this.restartAfterStop = false;
        }
        if (this.isRunning())
        {
            return;
        }
        this.running = true;

        // Offset of 1200 ms between rings, so ring 1 starts 1200 ms after ring 0 and draws nothing
        // until then.
        int ringLifeStagger = (int)(0.8f * 1500);
        long ringFirstStartTime = AnimationUtils.currentAnimationTimeMillis();
        for (int i = 0; i < this.ringStartTimes.length; i++)
        {
            this.ringStartTimes[i] = ringFirstStartTime + i * ringLifeStagger;
        }

        // Draws the first frame and starts the self-scheduling loop.
        this.run();
    }

    @Override
    public void stop()
    {
        // Pending graceful-stop and restart requests are cleared even when the animation is not
        // running.
        this.stopRequested = false;
        this.restartAfterStop = false;
        if (isRunning())
        {
            unscheduleSelf(this);
            this.running = false;
            this.invalidateSelf();
        }
    }

    /**
     * 申请优雅的结束动画，会在结束完当前的周期后自动停止所有的环
     */
    public void stopGracefully()
    {
        this.restartAfterStop = false;
        // A request is recorded only while running; otherwise nothing happens.
        if (isRunning())
        {
            this.stopRequested = true;
        }
    }
}
