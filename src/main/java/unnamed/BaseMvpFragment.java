/*
 * Makes each subclass create its presenter at the start of onCreateView, before BaseFragment
 * builds the view, so the view setup in BaseFragment can already reach the presenter field.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import running.tracker.gps.map.base.BaseFragment;

/**
 * Fragment with a presenter, created by the subclass before its views are set up.
 */
public abstract class BaseMvpFragment<P> extends BaseFragment {
    protected P presenter;

    public abstract void createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every onCreateView, so a fragment whose view is recreated gets a new presenter
        // each time unless createPresenter reuses the existing one.
        createPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
