/*
 * Login screen that starts sign-in when its background is tapped. Where it goes next depends on
 * the isFromProfile extra. After a successful login from elsewhere it opens the profile with
 * isSyncNow set. When opened from the profile, a successful login returns result code 2 to the
 * profile instead. Back, the back icon and "later" all leave without a login.
 */
package running.tracker.gps.map.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;

import unnamed.AuthHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private boolean fromProfile = false;
    private ImageView backIv;
    private TextView laterTv;
    private View loginBgView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void initStatusBar() {
    }

    /**
     * A success that did not start from the profile finishes without the slide animation.
     * MyProfileActivity starts a sync when it receives result 2 for request code 1.
     */
    private void exitLogin(boolean success) {
        if (success) {
            if (!fromProfile) {
                MyProfileActivity.start(this, true);
                finish();
                return;
            }
            setResult(2);
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void initViews() {
        backIv = findViewById(R.id.iv_back);
        laterTv = findViewById(R.id.later_tv);
        loginBgView = findViewById(R.id.login_bg);
    }

    @Override
    public void initData() {
        fromProfile = getIntent().getBooleanExtra("isFromProfile", false);
        backIv.setOnClickListener(this);
        laterTv.setOnClickListener(this);
        loginBgView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass, the result handled by AuthHelper and a user now logged in, or the
        // screen stays open.
        if (AuthHelper.handleLoginResult(this, requestCode, resultCode, data)
                && AuthHelper.isLoggedIn(this)) {
            exitLogin(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            exitLogin(false);
        } else if (id == R.id.later_tv) {
            // "Later" only closes when opened from the profile; otherwise it opens the profile
            // without isSyncNow and finishes.
            if (fromProfile) {
                exitLogin(false);
            } else {
                MyProfileActivity.start(this, false);
                finish();
            }
        } else if (id == R.id.login_bg) {
            AuthHelper.startLogin(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the screen always leaves through exitLogin and its
        // slide transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitLogin(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
