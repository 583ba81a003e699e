/*
 * Popup that shows a pace and its unit. Its content comes from popub_pace_chart, and both text
 * views are kept. showPace fills them and then calls showAt.
 */
package running.tracker.gps.map.views.popubWindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gses.paobujilu.R;

public class PacePopubWindowView extends BasePopubWindowView {

    private TextView paceText;
    private TextView paceUnitText;

    public PacePopubWindowView(Context context) {
        super(context);
    }

    public PacePopubWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PacePopubWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View createContentView(View parent) {
        // Inflated but not attached, because the base constructor adds the returned view itself.
        LinearLayout paceChartPopub = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.popub_pace_chart, this, false);
        contentLayout = paceChartPopub;

        // findViewById returns null when the id is absent, which is why showPace checks each view
        // before use.
        this.paceText = (TextView)paceChartPopub.findViewById(R.id.pace_tv);
        paceUnitText = (TextView)paceChartPopub.findViewById(R.id.pace_unit_tv);
        return paceChartPopub;
    }

    public void showPace(String pace, String paceUnit, int[] position){
        if (paceText != null){
            paceText.setText(pace);
        }
        if (paceUnitText != null){
            paceUnitText.setText(paceUnit);
        }
        super.showAt(position);
    }

    /**
     * This field must stay without an initializer: it is assigned in createContentView during the
     * superclass constructor, and an initializer would run afterwards and reset it to null.
     */
    private LinearLayout contentLayout;
}
