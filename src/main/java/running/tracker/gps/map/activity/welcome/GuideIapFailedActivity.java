/*
 * Shows the page offered when the user leaves the paywall without buying: a message with its
 * second line coloured green, a retry button and a dismiss image, each wired to listeners that
 * receive this activity. The back key returns to the main screen through returnToMain, passing on
 * the back type taken from the intent that launch builds.
 */
package running.tracker.gps.map.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.UiUtils;

public class GuideIapFailedActivity extends BaseActivity {

    private Button nextButton;
    private ImageView backImage;
    private TextView contentText;

    /**
     * Back type passed in by launch under "showBackIapType", defaulting to 0, and forwarded to
     * MainActivity.
     */
    private int backType;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide_iap_failed;
    }

    /**
     * Opens the main screen with the back type and finishes, so this page does not stay on the
     * back stack.
     */
    final void returnToMain(){
        MainActivity.start(this, false, false,5,backType);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    public void initViews() {
        nextButton = findViewById(R.id.button_next);
        backImage = findViewById(R.id.back_iv);
        contentText = findViewById(R.id.content_tv);
    }

    @Override
    public void initData() {
        backType = getIntent().getIntExtra("showBackIapType", 0);
        String content = getString(R.string.guide_iap_failed_content);
        // The message is split on newline characters; exactly two parts means the second line
        // alone is coloured.
        String[] split = content.split("\\n");
        if(split.length == 2){
            SpannableString spannableString = new SpannableString(content);
            // The span runs from the message length minus the last line's length to the end.
            // Example: "Ab\nCde" has length 6 and a last line of length 3, so characters 3 to 6,
            // "Cde", turn green.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_5a)), content.length()
                            - split[split.length - 1].length(),
                    content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            contentText.setText(spannableString);
        }else {
            // Any other line count, including a single line, colours the whole message.
            contentText.setText(content);
            contentText.setTextColor(getResources().getColor(R.color.green_5a));
        }

        nextButton.setOnClickListener(new GuideIapFailedRetryListener(this));
        backImage.setOnClickListener(new GuideIapFailedDismissListener(this));
    }

    @Override
    public void initStatusBar() {
        UiUtils.setStatusBarColorRes(this, R.color.colorPrimary, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                returnToMain();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The back type travels as an int extra that initData reads back with a default of 0.
     */
    public static void launch(Activity activity, int backType){
        Intent intent = new Intent(activity, GuideIapFailedActivity.class);
        intent.putExtra("showBackIapType",backType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
