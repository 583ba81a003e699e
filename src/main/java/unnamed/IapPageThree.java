package unnamed;

import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseFragment2;
import running.tracker.gps.map.views.TypefaceManager;

/**
 * Page 3 of the purchase pager: the premium analysis.
 */
public class IapPageThree extends BaseFragment2 {
    private TextView nameView;

    @Override
    public int getLayoutResource() {
        return R.layout.item_iap_page_three;
    }

    @Override
    public void bindViews(View view) {
        nameView = view.findViewById(R.id.name_tv);
    }

    @Override
    public void onViewReady() {
        // The typeface needs the host activity, so it is set only once one is given.
        if (!isAttached()) {
            return;
        }
        nameView.setTypeface(TypefaceManager.getInstance().getDinBlackTypeface(getHostActivity()));
        nameView.setPadding(0, getLayoutId(), 0, 0);
    }
}
