/*
 * Reuses all of IapPageTwo's binding and typeface setup; only the inflated layout differs.
 */
package unnamed;

import com.gses.paobujilu.R;

/**
 * Page 3 of the purchase pager: the premium analysis, laid out like page 2.
 */
public class IapPageThree extends IapPageTwo {

    @Override
    public int getLayoutResource() {
        return R.layout.item_iap_page_three;
    }
}
