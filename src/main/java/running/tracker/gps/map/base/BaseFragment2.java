/*
 * Fragment base whose onCreateView inflates getLayoutResource(), passes the view to bindViews and
 * then calls onViewReady before returning it, so subclasses bind their views before using them.
 * The host activity and a layout id are plain fields set by callers. isAttached only reports
 * whether setActivity received a non-null activity, not the Fragment's own attach state.
 */
package running.tracker.gps.map.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment2 extends Fragment {
    private FragmentActivity activity;
    private int layoutId;

    public abstract void onViewReady();

    public abstract void bindViews(View view);

    public abstract int getLayoutResource();

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public FragmentActivity getHostActivity() {
        return activity;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutResource(), container, false);
        bindViews(view);
        onViewReady();
        return view;
    }

    public boolean isAttached() {
        return activity != null;
    }

}
