/*
 * Shows a dialog-style screen that slides in from the bottom, in one of two modes chosen by an
 * intent extra: a welcome message with only an Ok button, or a well-done message with Ok and No
 * buttons. start packs the page type and two week time types into the intent, and initData reads
 * them back, fills the texts, toggles the buttons and spacers, dims the backdrop and wires both
 * click listeners. Those listeners read pageType and the week types directly and leave through
 * closeDialog, which the back key also uses.
 */
package running.tracker.gps.map.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.UiUtils;

public class WelcomeUserDialogActivity extends BaseActivity {
    private TextView titleView, contentView;
    private Space welcomeSpace, goalOneSpace, goalTwoSpace, goalThreeSpace;
    private LinearLayout okLayout, noLayout, bgLayout;
    /**
     * Package-private so the Ok and No listeners can read it; 1 selects welcome mode and any other
     * value well-done mode.
     */
    int pageType;
    /**
     * Used only as a value forwarded to HeartHealthInfoActivity by the No button for page type 2;
     * it is 0 when the extra is missing.
     */
    int walkWeekTimeType;
    int runningWeekTimeType;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dialog_welcome_use;
    }

    @Override
    public void initViews() {
        okLayout = findViewById(R.id.ok_ll);
        bgLayout = findViewById(R.id.bg_ll);
        noLayout = findViewById(R.id.no_ll);
        titleView = findViewById(R.id.title_tv);
        contentView = findViewById(R.id.content_tv);
        goalOneSpace = findViewById(R.id.goal_one_spcae);
        goalTwoSpace = findViewById(R.id.goal_two_space);
        goalThreeSpace = findViewById(R.id.goal_three_space);
        welcomeSpace = findViewById(R.id.welcome_come_space);
    }

    @Override
    public void initData() {
        pageType = getIntent().getIntExtra("key_page_type", 1);
        walkWeekTimeType = getIntent().getIntExtra("key_walkweek_time_type", 0);
        runningWeekTimeType = getIntent().getIntExtra("key_runningweek_time_type", 0);

        // Example: start(activity, 2, w, r) takes the else branch and shows the well-done texts,
        // the No button and the three goal spacers; a value such as 3 shows the same layout, but
        // only 2 gets follow-up screens from the buttons.
        if (pageType == 1) {
            titleView.setText(getString(R.string.welcome_to_leap, getString(R.string.app_name)));
            contentView.setText(getString(R.string.welcome_to_leap_content));
            noLayout.setVisibility(View.GONE);


            goalOneSpace.setVisibility(View.GONE);
            goalTwoSpace.setVisibility(View.GONE);
            goalThreeSpace.setVisibility(View.GONE);
            welcomeSpace.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(getString(R.string.well_done));
            contentView.setText(getString(R.string.well_done_content));
            noLayout.setVisibility(View.VISIBLE);

            goalOneSpace.setVisibility(View.VISIBLE);
            goalTwoSpace.setVisibility(View.VISIBLE);
            goalThreeSpace.setVisibility(View.VISIBLE);
            welcomeSpace.setVisibility(View.GONE);
        }
        // Sets a translucent dark backdrop whose alpha byte is 0xd6; closeDialog replaces it with
        // a zero-alpha colour before finishing.
        bgLayout.setBackgroundColor(0xd6101021);
        okLayout.setOnClickListener(new WelcomeOkClickListener(this));
        noLayout.setOnClickListener(new WelcomeNoClickListener(this));
    }

    @Override
    public void initStatusBar() {
        UiUtils.setTransparentStatusBar(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes through closeDialog and consumes the event, so the exit gets the same
        // slide-out as the buttons and BaseActivity's stopped check is bypassed for this key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the dim first so the backdrop is transparent while slide_out_bottom, set right after
     * finish, plays.
     */
    final void closeDialog() {
        bgLayout.setBackgroundColor(0x00ffffff);
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * The extra keys here must match those read in initData; the screen slides in from the bottom
     * while the caller's exit animation is set to 0, meaning none.
     */
    public static void start(Activity activity, int pageType, int walkWeekTimeType, int runningWeekTimeType) {
        Intent intent = new Intent(activity, WelcomeUserDialogActivity.class);
        intent.putExtra("key_page_type", pageType);
        intent.putExtra("key_walkweek_time_type", walkWeekTimeType);
        intent.putExtra("key_runningweek_time_type", runningWeekTimeType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }
}
