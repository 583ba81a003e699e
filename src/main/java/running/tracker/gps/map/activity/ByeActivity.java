/*
 * Shows a splash ad through SplashAdManager, with a close listener and a result listener tied to
 * this activity. Pressing back exits the app through UiUtils.exitApp instead of returning to an
 * earlier screen.
 */
package running.tracker.gps.map.activity;

import android.os.Handler;
import android.view.KeyEvent;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.UiUtils;

import unnamed.SplashAdManager;

public class ByeActivity extends BaseActivity
{
    Handler mHandler = new Handler();

    @Override
    public void initViews()
    {

    }

    @Override
    public void initData()
    {
        UiUtils.setTransparentStatusBar(this, false);
        // The close listener is set before show is called, so it is in place by the time the ad
        // can close.
        SplashAdManager.getInstance().setListener(new ByeCloseListener(this));
        SplashAdManager.getInstance().show(this, false, new ByeResultListener(this));
    }

    @Override
    public void initStatusBar()
    {

    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_bye;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            UiUtils.exitApp(this, mHandler);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
