/*
 * Popup that shows a single text value. It inflates popub_composite_chart as its content and keeps
 * that layout's text view. showValue sets the text, then hands placement to showAt. setColor
 * colors both the arrow and the content background.
 */
package running.tracker.gps.map.views.popubWindow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.utils.UiUtils;

public class CompositePopubWindowView extends BasePopubWindowView {

    private LinearLayout contentLayout;

    private TextView valueText;

    public CompositePopubWindowView(Context context) {
        super(context);
    }

    public CompositePopubWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompositePopubWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View createContentView(View parent) {
        // The content is inflated against this view for its layout params but not attached,
        // because the base constructor adds it. This runs during super(), so both fields set here
        // must stay without initializers.
        LinearLayout chartPopub = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.popub_composite_chart, this, false);
        contentLayout = chartPopub;

        this.valueText = (TextView)chartPopub.findViewById(R.id.textView);
        return chartPopub;
    }

    public void showValue(String valueStr, int[] position){
        if (valueText != null){
            valueText.setText(valueStr);
        }
        super.showAt(position);
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        // The gradient starts transparent and then holds the same color as the arrow.
        UiUtils.setGradientBackground(contentLayout, new int[]{Color.TRANSPARENT, color, color}, 4.0f);
    }
}
