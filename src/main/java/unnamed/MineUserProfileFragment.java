/*
 * Header fragment of the mine tab. getLayoutId supplies its layout, initData makes the profile
 * text view clickable, and the fragment itself handles the click by starting the profile editor.
 */
package unnamed;

import android.view.View;

import com.gses.paobujilu.R;

import running.tracker.gps.map.activity.MyProfileActivity;
import running.tracker.gps.map.base.BaseFragment;

/**
 * Mine tab header: a tap opens the profile editor.
 */
public class MineUserProfileFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_user_profile;
    }

    @Override
    public void initData() {
        findView(R.id.user_profile_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getActivity can return null once the fragment is detached, so no activity is started in
        // that state.
        if (isAdded()) {
            MyProfileActivity.start(getActivity(), false);
        }
    }
}
