package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseFragment2;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.views.TypefaceManager;

/**
 * Page that sets the layout params of its name text and ad image in code, not only from XML.
 */
public class IapPageFiveHolder extends BaseFragment2 {
    private TextView nameView;
    private ImageView bgView;
    private ImageView adView;

    @Override
    public void bindViews(View root) {
        nameView = root.findViewById(R.id.name_tv);
        bgView = root.findViewById(R.id.bg_iv);
        adView = root.findViewById(R.id.ad_iv);
    }

    @Override
    public void onViewReady() {
        // The activity is needed for the typeface and the dp conversions below, so nothing is laid
        // out while detached.
        if (!isAttached()) return;
        nameView.setTypeface(TypefaceManager.getInstance().getDinBlackTypeface(getHostActivity()));
        // In ConstraintLayout a width of 0 lets the constraints decide the width. The height of -2
        // is wrap content.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, -2);
        layoutParams.topMargin = getLayoutId();
        layoutParams.bottomMargin = (DensityUtils.dpToPx(getHostActivity(),4));
        layoutParams.rightMargin = (DensityUtils.dpToPx(getHostActivity(),30));
        layoutParams.leftMargin = (DensityUtils.dpToPx(getHostActivity(),30));
        layoutParams.topToTop = (0);
        layoutParams.rightToRight = (0);
        layoutParams.leftToLeft = (0);
        nameView.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(-2, -2);
        layoutParams2.topToBottom = (R.id.content_tv);
        layoutParams2.bottomToBottom = (R.id.bg_iv);
        layoutParams2.verticalBias = (0.16f);

        // For right-to-left languages the background is mirrored with a zero-duration rotationY of
        // 180, so it flips at once with no visible animation. The ad is then anchored with
        // rightToRight instead of leftToLeft.
        if (LanguageUtils.isRightToLeft(getHostActivity())) {
            layoutParams2.rightToRight = (R.id.name_tv);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this.bgView, "rotationY", ((float) 180));
            objectAnimator.setDuration(0);
            objectAnimator.start();
        } else {
            layoutParams2.leftToLeft = (R.id.name_tv);
        }
        adView.setLayoutParams(layoutParams2);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.item_iap_page_five;
    }
}
