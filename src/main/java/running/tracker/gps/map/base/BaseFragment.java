package running.tracker.gps.map.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment: inflates the layout the subclass names, then lets it look up its views and then
 * set them up. Subclasses name these steps in different words, so each step calls every name in
 * use: layout (getLayoutId, getLayoutResId, getLayoutRes), look-up (findViews, bindViews,
 * initView, then initViews for the pages that find their views there) and set-up (initData,
 * setupViews, setListeners, initEvent, initListeners).
 */
public class BaseFragment extends Fragment {
    protected View rootView;

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    public int getLayoutRes() {
        return 0;
    }

    public void findViews() {
    }

    public void bindViews() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void setupViews() {
    }

    public void setListeners() {
    }

    public void initEvent() {
    }

    public void initListeners() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            layoutId = getLayoutResId();
        }
        if (layoutId == 0) {
            layoutId = getLayoutRes();
        }
        rootView = inflater.inflate(layoutId, container, false);
        findViews();
        bindViews();
        initView();
        initViews();
        initData();
        setupViews();
        setListeners();
        initEvent();
        initListeners();
        return rootView;
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
