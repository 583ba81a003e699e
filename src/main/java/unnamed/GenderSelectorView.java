/*
 * Drives a two-option gender picker inside an inflated layout. initLayout finds the views and must
 * run before bindEvents, which sets the click handlers, reads the screen width into offset and
 * restores the saved gender. A click goes through onGenderClicked to setGender. setGender stores
 * the choice, notifies the listener, restyles both labels and icons, and posts an event carrying
 * the gender code. The two animator factories share an easing curve built from a cubic Bézier.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

public class GenderSelectorView extends BaseViewHolder {
    ConstraintLayout femaleLayout;
    ConstraintLayout maleLayout;
    /**
     * Set in bindEvents to the screen width; createSlideAnimator passes its negation to the slide
     * update listener.
     */
    int offset;
    /**
     * Set by setGender even when the context is null, so getGender reflects the last requested
     * code.
     */
    boolean isMale;
    private GenderChangeListener listener;
    private ImageView femaleIcon;
    private ImageView maleIcon;
    private TextView femaleText;
    private TextView maleText;


    public GenderSelectorView(View view) {
        super(view);
    }
    public String getGender() {
        return this.isMale ? "male" : "female";
    }

    @Override
    protected void initLayout() {
        this.maleLayout = (ConstraintLayout) this.view.findViewById(R.id.male_ll);
        this.femaleLayout = (ConstraintLayout) this.view.findViewById(R.id.female_ll);
        this.femaleIcon = (ImageView) this.view.findViewById(R.id.female_iv);
        this.maleIcon = (ImageView) this.view.findViewById(R.id.male_iv);
        this.femaleText = (TextView) this.view.findViewById(R.id.female_tv);
        this.maleText = (TextView) this.view.findViewById(R.id.male_tv);
    }


    /**
     * Easing curve with control points (0.4, 0) and (0.2, 1). Time is mapped to a curve parameter
     * by scanning 4096 even samples of the x curve, and y is then read at the parameter found.
     */
    class BezierInterpolator implements Interpolator {
        private final PointF controlPoint1 = new PointF();
        private final PointF controlPoint2 = new PointF();
        /**
         * Sample index where the last scan stopped; the next scan starts here instead of at 0 and
         * is reset once output nears 1.
         */
        private int cachedIndex = 0;

        public BezierInterpolator() {
            controlPoint1.x = 0.4F;
            controlPoint1.y = 0.0F;
            controlPoint2.x = 0.2F;
            controlPoint2.y = 1.0F;
        }

        /**
         * Evaluates one coordinate of the cubic curve at t, weighting p1 by 3(1-t)²t, p2 by
         * 3(1-t)t² and an end point of 1 by t³.
         */
        private double bezier(double t, double p1, double p2) {
            double oneMinusT = 1.0 - t;
            double tt = t * t;
            double oneMinusTT = oneMinusT * oneMinusT;
            return 3 * oneMinusTT * t * p1 + oneMinusTT * oneMinusT * Double.longBitsToDouble(1L) + 3 * oneMinusT * tt * p2 + tt * t * 1.0;
        }

        @Override
        public final float getInterpolation(float time) {
            int index;
            double intervalStart;
            // Finds the first sample index whose x value is at least time. If none qualifies,
            // intervalStart is left at the last sample, 4095/4096.
            for (index = this.cachedIndex, intervalStart = (double)time; index < 4096; ++index) {
                intervalStart = (double)((float)index * 1.0F / 4096.0F);
                if (this.bezier(intervalStart, (double)this.controlPoint1.x, (double)this.controlPoint2.x) >= (double)time) {
                    this.cachedIndex = index;
                    break;
                }
            }

            // Example: at time 1.0 no sample reaches x = 1, so t = 4095/4096 and y comes out just
            // under 1; that passes 0.999, so the output is snapped to 1.0 and the cache is reset.
            double interpolatedValue = bezier(intervalStart, (double)this.controlPoint1.y, (double)this.controlPoint2.y);
            if (interpolatedValue > 0.999) {
                interpolatedValue = 1.0;
                this.cachedIndex = 0;
            }

            return (float)interpolatedValue;
        }
    }

    class EmptyAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
        }
    }
    /**
     * Both layout roles are fixed, female active and male inactive; the flag only chooses the
     * direction, 640 to 0 or 0 to 640, over 640 ms.
     */
    public Animator createSlideAnimator(boolean isLeftSelected) {
        ConstraintLayout activeLayout;
        ConstraintLayout inactiveLayout;

        activeLayout=  this.femaleLayout;
        inactiveLayout = this.maleLayout;

        int offset = -this.offset;
        float startValue = isLeftSelected ? 640.0F : 0.0F;
        float endValue = isLeftSelected ? 0.0F : 640.0F;

        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.addUpdateListener(new SlideAnimatorUpdateListener(this, activeLayout, inactiveLayout, offset));
        animator.addListener(new OwnerAnimatorListener(this));
        animator.setInterpolator(new BezierInterpolator());
        animator.setDuration(640L);
        return animator;
    }

    @Override
    protected void bindEvents() {
        this.femaleLayout.setOnClickListener(new ClickForwarder(this));
        this.maleLayout.setOnClickListener(new GenderClickListener(this));
        // The slide offset depends on the screen width, so it is read here, after context is
        // available.
        this.offset = DensityUtils.getScreenWidth(this.context);
        // Restores the stored code, which also styles the views and notifies any listener.
        this.setGender(WorkoutUtils.getGenderCode(this.context));
    }
    public void onGenderClicked(View v) {
        if(this.context == null) {
            return;
        }
        int vid = v.getId();
        // Female maps to 0 and male to 1; clicks on any other view are ignored.
        if (vid != R.id.female_ll) {
            if (vid == R.id.male_ll) {
                this.setGender(1);
            }

        }else {
            this.setGender(0);
        }
    }

    private void setGender(int gender) {
        // 1 means male; every other code, including -1, reads as female through getGender.
        this.isMale = gender == 1;
        if(this.context == null) {
            return;
        }

        // -1 skips saving and listener notification but still posts the event below, with neither
        // view set restyled.
        if(gender != -1) {
            WorkoutUtils.setGender(this.context, gender);
            GenderChangeListener gcl = this.listener;
            if (gcl != null) {
                gcl.onGenderChanged(gender == 1);
            }
        }

        // The tinted empty oval marks the unselected option; the selected one gets the green hook
        // icon.
        Drawable wrappedDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.empty_oval));
        androidx.core.graphics.drawable.DrawableCompat.setTint(wrappedDrawable, 1029365113);
        if(gender == 0) {
            this.femaleText.setTextColor(this.context.getResources().getColor(R.color.green_5a));
            this.maleText.setTextColor(-1);
            this.femaleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            this.maleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            this.maleIcon.setImageDrawable(wrappedDrawable);
            this.femaleIcon.setImageResource(R.drawable.ic_hook_green);

        }
        if(gender == 1) {
            this.maleText.setTextColor(this.context.getResources().getColor(R.color.green_5a));
            this.femaleText.setTextColor(-1);
            this.femaleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            this.maleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            this.maleIcon.setImageResource(R.drawable.ic_hook_green);
            this.femaleIcon.setImageDrawable(wrappedDrawable);
        }

        // Posted after any restyling for every code except when context is null, so subscribers
        // see each change, including -1.
        org.greenrobot.eventbus.EventBus.getDefault().post(new IntHolder(gender));
    }

    public Animator createWidthAnimator(boolean isMaximized) {
        // The flag only chooses the direction, 760 to 0 or 0 to 760, over 760 ms; the end listener
        // also receives the flag.
        float startWidth = isMaximized ? 760.0F : 0.0F;
        float endWidth = isMaximized ? 0.0F : 760.0F;

        ValueAnimator animator = ValueAnimator.ofFloat(startWidth, endWidth);
        animator.addUpdateListener(new CardAnimationListener(this));
        animator.addListener(new AnimatorEndListener(this, isMaximized));
        animator.setInterpolator(new BezierInterpolator());
        animator.setDuration(760L);

        return animator;
    }

    public void clearListeners() {
    }

    public interface GenderChangeListener {
        void onGenderChanged(boolean isMale);
    }
}
