/*
 * Fragment item that, once attached, gives the name text a DIN Black typeface and sizes the
 * background image. The image gets the full screen width and a height kept at a 720:756 ratio, and
 * is pinned to the parent's top, left and right edges. bindViews must run before onViewReady,
 * because onViewReady uses both views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseFragment2;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.views.TypefaceManager;

public class IapPageOneItem extends BaseFragment2 {

    private TextView nameView;
    private ImageView backgroundView;

    @Override
    public int getLayoutResource() {
        return R.layout.item_iap_page_one;
    }

    @Override
    public void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.name_tv);
        backgroundView = (ImageView) view.findViewById(R.id.bg_iv);
    }

    @Override
    public void onViewReady() {
        // Returns early when not attached, because both the typeface and the screen width come
        // from the host activity.
        if (!isAttached()) {
            return;
        }
        nameView.setTypeface(TypefaceManager.getInstance().getDinBlackTypeface(getHostActivity()));

        // Full-width background with a 720:756 aspect ratio
        float backgroundWidth = DensityUtils.getScreenWidth(getHostActivity());
        // Example: a 1080 px wide screen gives 756 * 1080 / 720 = 1134 px; the cast drops any
        // fraction.
        int backgroundHeight = (int) (756 * backgroundWidth / 720.0f);
        // Fresh ConstraintLayout params replace whatever the view had, which is why all three
        // parent constraints are set again here.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                backgroundHeight);
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        backgroundView.setLayoutParams(layoutParams);
    }

}
