/*
 * Holds one view reference, set by attachView and cleared by detachView. Check isViewAttached
 * before using view, since it is null outside that window.
 */
package unnamed;

/**
 * Presenter whose view is attached after creation; until then, and after detach, the view is null.
 */
public abstract class BasePresenter2<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
