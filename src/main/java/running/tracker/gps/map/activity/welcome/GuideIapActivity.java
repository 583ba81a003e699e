/*
 * Shows the paywall that follows the questionnaire and routes the user out of it. launchIapPage
 * opens this screen only when the remote welcome flag is 2; otherwise it opens the main screen
 * directly. Inside, the skip and start controls go to listeners that receive this activity. The
 * back key calls handleBack(false), where a remote back-page flag chooses between the main screen
 * and GuideIapFailedActivity. Purchase results for request code 104 are passed to purchaseHandler,
 * which initPurchase creates and onDestroy disposes.
 */
package running.tracker.gps.map.activity.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.iap.purchase.PurchaseManager;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.RemoteConfigFlags;
import running.tracker.gps.map.utils.UiUtils;

public class GuideIapActivity extends BaseActivity {

    private Button nextButton;
    private TextView skipText;
    private TextView contentText;

    private PurchaseManager purchaseHandler;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide_iap;
    }

    /**
     * The purchase listener receives this activity so purchase outcomes can act on it.
     */
    final void initPurchase(){
        purchaseHandler = PurchaseUtils.createPurchaseManager(this, new GuideIapPurchaseListener(this));

    }


    @Override
    public void initViews() {
        contentText = findViewById(R.id.iap_content_tv);
        nextButton = findViewById(R.id.button_next);
        skipText = findViewById(R.id.skip_tv);

    }

    @Override
    public void initData() {
        // The trial price from PurchaseUtils is formatted into the free-trial text.
        contentText.setText(getString(R.string.free_trial_des, PurchaseUtils.getTrialPrice(this)));

        skipText.setOnClickListener(new GuideIapSkipListener(this));

        nextButton.setOnClickListener(new GuideIapStartListener(this));
    }

    @Override
    public void initStatusBar() {
        UiUtils.setTransparentStatusBar(this, false);

        // On API 21 and above the system status_bar_height dimension is read, and the skip text is
        // pushed down by that many pixels so it clears the transparent status bar. Otherwise the
        // margin added is 0.
        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= 21) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        UiUtils.addTopMargin(skipText, statusBarHeight);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 104 reaches the purchase manager, and only when one has been created.
        if (requestCode != 104) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (purchaseHandler != null) {
            purchaseHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (purchaseHandler != null) {
            purchaseHandler.dispose();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack(false);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both branches log the flag value and use the same slide transition. Example: flag 2 opens
     * this paywall; 0 or any other value opens the main screen with arguments false, false, 5.
     */
    public static void launchIapPage(Activity activity){
        int showWelcomeIapType = RemoteConfigFlags.getWelcomeIapPage(activity);
        AnalyticsHelper.logFirebaseEvent(activity,"welcome_page","showWelcomeIapType:"+showWelcomeIapType);
        if(showWelcomeIapType == 2){
            Intent intent = new Intent(activity, GuideIapActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else {
            MainActivity.start(activity, false,false,5);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * With pay true the flag is read but not logged, and the main screen always opens. In every
     * branch this activity finishes afterwards.
     */
    void handleBack(boolean pay){
        boolean finishActivity = true;
        int showBackIapType = RemoteConfigFlags.getIapBackPage(this);
        if(!pay){
            // back type 2 shows the failed page, any other type goes straight to the main page
            finishActivity = showBackIapType != 2;
            AnalyticsHelper.logFirebaseEvent(this,"iap_back_page","showIapFailed:"+showBackIapType);
        }
        if (finishActivity) {
            MainActivity.start(this, false, false,5,showBackIapType);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            GuideIapFailedActivity.launch(this, showBackIapType);
        }
        finish();
    }

}
