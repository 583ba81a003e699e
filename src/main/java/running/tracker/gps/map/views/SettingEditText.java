/*
 * Edit text that reacts to the back key before the input method sees it. It clears its own focus,
 * calls the optional focus-clear listener and moves focus to an optional next view.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class SettingEditText extends AppCompatEditText {
    private FocusClearListener focusClearListener;
    private View nextFocusView;
    public SettingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release is handled, so one back press acts once rather than on both down and
        // up.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_UP){
            clearFocus();
            if(focusClearListener != null){
                focusClearListener.onFocusClear();
            }
            if(nextFocusView!=null){
                nextFocusView.requestFocus();
            }
        }
        // The default result is still returned so normal back handling continues.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setNextFocus(View nextFocus){
        nextFocusView = nextFocus;
    }
    public void setOnFocusClearListener(FocusClearListener focusClearListener)  {
        this.focusClearListener = focusClearListener;
    }

    public interface FocusClearListener {
        public void onFocusClear();
    }
}
