package running.tracker.gps.map.plan.activity;

import running.tracker.gps.map.base.BaseActivity;

import unnamed.BasePresenter;

/**
 * Base activity for the plan screens, holding a presenter of type {@code T}.
 *
 * @param <T> presenter type
 */
public abstract class BasePlanActivity<T extends BasePresenter> extends BaseActivity {

    /** Presenter instance created by {@link #createPresenter()}. */
    protected T presenter;

    /**
     * Create the presenter bound to this activity. Subclasses must store the
     * instance in {@link #presenter}.
     */
    public abstract void createPresenter();

    /** Returns the layout identifier of the content view. */
    public abstract int getLayoutId();

    /**
     * Provide the content view layout identifier, creating the presenter
     * first.
     */
    @Override
    public int getLayoutResId() {
        // Every call creates a new presenter before the layout id is returned.
        createPresenter();
        return getLayoutId();
    }

    @Override
    protected void onDestroy() {
        // The null check covers subclasses that never assigned presenter; detaching happens before
        // the superclass teardown.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
