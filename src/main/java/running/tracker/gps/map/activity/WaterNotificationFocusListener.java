/*
 * Styles the underline below the notification text field according to focus. While focused it is
 * white and 2 dp thick; otherwise it uses the light underline colour and is 1 dp thick.
 */
package running.tracker.gps.map.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gses.paobujilu.R;

class WaterNotificationFocusListener implements View.OnFocusChangeListener {
    final WaterNotificationSetActivity activity;

    WaterNotificationFocusListener(WaterNotificationSetActivity waterNotificationSetActivity) {
        activity = waterNotificationSetActivity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        ImageView underline = (ImageView) activity.findViewById(R.id.notification_text_underline);
        ViewGroup.LayoutParams params = underline.getLayoutParams();
        if (hasFocus) {
            underline.setImageDrawable(activity.getResources().getDrawable(R.color.white));
            // Multiplying by density turns dp into pixels, truncated by the int cast. At density
            // 2.75, 2 dp gives 5 px and 1 dp gives 2 px.
            params.height = (int) (activity.getResources().getDisplayMetrics().density * 2.0f);
        } else {
            params.height = (int) (activity.getResources().getDisplayMetrics().density * 1.0f);
            underline.setImageDrawable(activity.getResources().getDrawable(R.color.npc_setting_edittext_underline_color_light));
        }
        // The params are set again so the changed height takes effect on the view.
        underline.setLayoutParams(params);
    }
}
