/*
 * Shows a lock layout that swallows the back key and unlocks only when the lock image is clicked,
 * which asks the listener to hide the pause overlay. bindViews looks up the three views, and
 * setupViews dereferences lockImage, so bindViews has to run first. The show-map flag read from
 * the arguments in setupViews is passed along on unlock.
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gses.paobujilu.R;

import running.tracker.gps.map.views.CoolPressImageView;

public class WorkoutLockFragment extends ProgressHelper implements View.OnClickListener {

    CoolPressImageView lockImage;
    private TextView lockText;
    private ConstraintLayout container;
    private boolean locked = false;
    private boolean showMap;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed while the lock screen is shown
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindViews() {
        lockImage = (CoolPressImageView) findView(R.id.iv_stop_lock);
        lockText = (TextView) findView(R.id.tv_stop_lock);
        container = (ConstraintLayout) findView(R.id.constraint_layout);
    }

    @Override
    public void setupViews() {
        lockImage.setAnimatorScale(true);
        lockImage.setOnClickListener(this);
        lockImage.setLinkageTextView(lockText);
        // getArguments() must return a non-null bundle here; when the key is missing the flag is
        // false.
        showMap = getArguments().getBoolean("show_map_key", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_workout_lock;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view fall through without effect; iv_stop_lock is the only view this
        // fragment registers itself on.
        switch (v.getId()) {
            case R.id.iv_stop_lock:
                // Unlocks: hides the lock overlay, passing the showMap flag read from the arguments.
                listener.setPauseOverlay(false, showMap);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
