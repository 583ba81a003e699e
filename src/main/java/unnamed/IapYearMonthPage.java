/*
 * Builds an in-app purchase page that offers a monthly and a yearly plan. After bindViews caches
 * the views, onViewReady fills in prices and trial text from PurchaseUtils, switches the titles
 * and laurel decoration on the celebrateOffer flag, builds the two card backgrounds and preselects
 * the monthly plan. A tap on either card goes through onClick to updateSelection, which swaps
 * backgrounds, check marks and text colours and copies the choice into the inherited enabled
 * field. setCelebrateOffer must be called before onViewReady, because the flag is read only there.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gses.paobujilu.R;

import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.DensityUtils;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.views.TypefaceManager;

public class IapYearMonthPage extends ClickAwareBase implements View.OnClickListener {
    private ConstraintLayout yearCl;
    private ConstraintLayout monthCl;
    private ImageView yearHookIv;
    private ImageView monthHookIv;
    private TextView moneyMonthTv;
    private TextView moneyYearTv;
    private TextView monthInfoTv;
    private TextView saveNumberTv;
    /**
     * Thin grey 1dp stroke, which updateSelection puts on the card that is not chosen.
     */
    private GradientDrawable selectedBackground;
    /**
     * Green 2dp stroke, which updateSelection puts on the chosen card.
     */
    private GradientDrawable unselectedBackground;
    LinearLayout contentLl;
    private TextView newAppsLoveTv;
    private ConstraintLayout newAppsWeLoveCl;
    private TextView titleOneTv;
    private TextView titleTwoTv;
    private ImageView laurelIv;
    private ImageView laurelRightIv;
    /**
     * Read once in onViewReady: false shows the regular title, and true shows the offer title and
     * the laurel block.
     */
    private boolean celebrateOffer = false;


    @Override
    public int getLayoutResource() {
        return R.layout.item_iap_page_six;
    }

    @Override
    public void bindViews(View rootView) {
        contentLl = rootView.findViewById(R.id.content_ll);
        yearCl = rootView.findViewById(R.id.year_cl);
        monthCl = rootView.findViewById(R.id.month_cl);
        yearHookIv = rootView.findViewById(R.id.year_hook_iv);
        monthHookIv = rootView.findViewById(R.id.month_hook_iv);
        moneyMonthTv = rootView.findViewById(R.id.money_month_tv);
        moneyYearTv = rootView.findViewById(R.id.money_year_tv);
        monthInfoTv = rootView.findViewById(R.id.month_info_tv);
        saveNumberTv = rootView.findViewById(R.id.save_number_tv);
        titleTwoTv = rootView.findViewById(R.id.title_two_tv);
        titleOneTv = rootView.findViewById(R.id.title_one_tv);
        newAppsWeLoveCl = rootView.findViewById(R.id.new_apps_we_love_cl);
        laurelIv = rootView.findViewById(R.id.iap_laurel_iv);
        laurelRightIv = rootView.findViewById(R.id.iap_laurel_right_iv);
        newAppsLoveTv = rootView.findViewById(R.id.new_apps_love_tv);
    }

    @Override
    public void onViewReady() {
        // MarginUpdater is queued on the UI thread through post, so it runs after this method
        // returns instead of inline.
        contentLl.post(new MarginUpdater(this));

        // Without a host activity no text, typeface or background is set. The click listeners
        // below are still attached, and updateSelection then skips the null backgrounds.
        if (getHostActivity() != null) {
            newAppsLoveTv.setTypeface(TypefaceManager.getInstance().getDinBlackTypeface(getHostActivity()));

            if (LanguageUtils.isSpanish(getHostActivity())) {
                // getTextSize returns pixels, so the size is converted to sp before 2 is
                // subtracted, because setTextSize(float) takes sp: a 14sp label becomes 12sp.
                moneyMonthTv.setTextSize(DensityUtils.pxToSp(getHostActivity(), moneyMonthTv.getTextSize()) - 2);
            }
            moneyMonthTv.setText(getHostActivity().getString(R.string.days_free_trial, "3"));
            moneyYearTv.setText(
                    getHostActivity().getString(R.string.money_per_year, PurchaseUtils.getYearlyPrice(getHostActivity()))
            );
            monthInfoTv.setText(
                    getHostActivity().getString(R.string.price_month, PurchaseUtils.getMonthlyPrice((Context) getHostActivity()))
            );
            saveNumberTv.setText(getHostActivity().getString(R.string.save_70, "75%"));

            if (celebrateOffer) {
                titleTwoTv.setText(R.string.celebrate_offer);
                newAppsWeLoveCl.setVisibility(View.VISIBLE);
                titleOneTv.setVisibility(View.GONE);

                int dis6 = DensityUtils.dpToPx(getHostActivity(), 6.0f);
                // The zero-duration set applies its end values at once. A 180 degree rotation
                // combined with a scaleY of -1 mirrors the left laurel horizontally, and the two
                // laurels are pushed 6dp apart, one in each direction.
                ObjectAnimator animator = ObjectAnimator.ofFloat(laurelIv, "rotation", 0, 180);
                ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(laurelIv, "scaleY", -1);
                ObjectAnimator translation1 = ObjectAnimator.ofFloat(laurelIv, "translationX", -dis6);
                ObjectAnimator translation2 = ObjectAnimator.ofFloat(laurelRightIv, "translationX", dis6);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(0);
                set.playTogether(scaleAnimator, animator, translation1, translation2);
                set.start();
            } else {
                titleTwoTv.setText(R.string.to_better_results);
                newAppsWeLoveCl.setVisibility(View.GONE);
                titleOneTv.setVisibility(View.VISIBLE);
            }

            int screenWidth = DensityUtils.getScreenWidth(getHostActivity());
            int padding = DensityUtils.dpToPx(getHostActivity(), 17.0f);

            // Multiplication and division bind before the subtraction, so only the padding term is
            // scaled: with a 1080px width and 51px padding, 51*2*56/312 is 18 in integer division,
            // which gives a radius of 1062.
            initBackgrounds(screenWidth - padding * 2 * 56 / 312);
        }

        yearCl.setOnClickListener(this);
        monthCl.setOnClickListener(this);

    }

    private void initBackgrounds(int cornerRadius) {
        selectedBackground = new GradientDrawable();
        selectedBackground.setCornerRadius(cornerRadius);
        selectedBackground.setStroke(DensityUtils.dpToPx(getHostActivity(), 1.0f), Color.parseColor("#4D979797"));

        unselectedBackground = new GradientDrawable();
        unselectedBackground.setCornerRadius(cornerRadius);
        unselectedBackground.setStroke(DensityUtils.dpToPx(getHostActivity(), 2.0f), getHostActivity().getResources().getColor(R.color.green_b8));

        updateSelection(false); // 默认选中月度套餐
    }

    /**
     * Sets the inherited enabled field to true only when the yearly plan is chosen. The background
     * swap waits until initBackgrounds has created both drawables, but the check marks always
     * update.
     */
    private void updateSelection(boolean isYearlySelected) {
        enabled = isYearlySelected;
        if (selectedBackground != null && unselectedBackground != null) {
            monthCl.setBackground(isYearlySelected ? selectedBackground : unselectedBackground);
            yearCl.setBackground(isYearlySelected ? unselectedBackground : selectedBackground);
        }

        yearHookIv.setVisibility(isYearlySelected ? View.VISIBLE : View.INVISIBLE);
        monthHookIv.setVisibility(isYearlySelected ? View.INVISIBLE : View.VISIBLE);

        if (getHostActivity() != null) {
            // The chosen plan's texts turn green and the other plan's texts turn white.
            moneyMonthTv.setTextColor(isYearlySelected ? Color.WHITE : getHostActivity().getResources().getColor(R.color.green_b8));
            monthInfoTv.setTextColor(isYearlySelected ? Color.WHITE : getHostActivity().getResources().getColor(R.color.green_b8));
            moneyYearTv.setTextColor(isYearlySelected ? getHostActivity().getResources().getColor(R.color.green_b8) : Color.WHITE);
        }
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the two cards falls through without changing the
        // selection.
        switch (v.getId()) {
            case R.id.year_cl:
                updateSelection(true);
                break;
            case R.id.month_cl:
                updateSelection(false);
                break;
        }
    }

    /**
     * Returns this so the call can be chained after construction; once onViewReady has run, the
     * flag has no visible effect.
     */
    public IapYearMonthPage setCelebrateOffer(boolean celebrateOffer) {
        this.celebrateOffer = celebrateOffer;
        return this;
    }
}
