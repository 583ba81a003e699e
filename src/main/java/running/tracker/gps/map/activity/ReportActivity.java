/*
 * Hosts a ReportFragment for the report screen and keeps it up to date through the default
 * EventBus. initViews registers the activity before adding the fragment, and onDestroy unregisters
 * it. Each message of type 101 makes the fragment refresh its report. Like the other screens in
 * the package, it slides in from the right, and the back key reverses the slide.
 */
package running.tracker.gps.map.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.gses.paobujilu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.FragmentUtils;

import unnamed.EventMessage;
import unnamed.ReportFragment;

public class ReportActivity extends BaseActivity
{
    private ReportFragment reportFragment;
    
    public static void launch(final Activity activity) {
        activity.startActivity(new Intent(activity, ReportActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    @Override
    public void initViews() {
        // Registration happens here rather than in a start/stop pair, so the activity receives
        // events for its whole life until onDestroy.
        EventBus.getDefault().register(this);
        this.reportFragment = new ReportFragment();
        FragmentUtils.addFragmentSafely(this.getSupportFragmentManager(), R.id.frameLayout, this.reportFragment, "ReportFragment");
    }
    
    public void findViews() {
    }
    
    public void initToolbar() {
    }

    @Override
    public void initData() { findViews(); }

    @Override
    public void initStatusBar() { initToolbar(); }
    
    public void finishWithSlideOut() {
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_report;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering twice, which would happen if initViews had never
        // registered the activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    
    /**
     * Runs on the main thread, so the fragment can touch its views directly. Messages of other
     * types, or those arriving before the fragment exists, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        if (eventMessage.getType() == 101 && this.reportFragment != null) {
            this.reportFragment.refreshReport();
        }
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // The back key leaves with the reverse slide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishWithSlideOut();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
