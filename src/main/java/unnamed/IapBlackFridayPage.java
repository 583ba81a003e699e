/*
 * Binds the yearly card and its price text, fills the price from PurchaseUtils and keeps the
 * inherited enabled flag set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseFragment2;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;

/**
 * The Black Friday plan page: it offers only the promotion's yearly plan, so the start button
 * always buys yearly while this page is shown.
 */
public class IapBlackFridayPage extends ClickAwareBase {
    private TextView priceView;
    private View yearView;

    @Override
    public int getLayoutResource() {
        return R.layout.item_iap_black_friday;
    }

    @Override
    public void bindViews(View view) {
        priceView = view.findViewById(R.id.money_year_tv);
        yearView = view.findViewById(R.id.year_cl);
    }

    @Override
    public void onViewReady() {
        enabled = true;
        yearView.setOnClickListener(this);
        // The price lookup and format string need the host activity, so the text is filled only
        // once attached; otherwise it stays as laid out.
        if (isAttached()) {
            priceView.setText(getHostActivity().getString(R.string.money_per_year, PurchaseUtils.getYearlyPrice(getHostActivity())));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.year_cl) {
            // A tap on the yearly card sets enabled again; other views leave it unchanged.
            enabled = true;
        }
    }
}
