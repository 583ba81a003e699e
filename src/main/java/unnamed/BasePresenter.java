/*
 * Base for presenters: holds a view typed by ViewContext until detachView clears it; the
 * constructor's intent is not stored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class BasePresenter<V extends BasePresenter.ViewContext> {

  protected V view;

  public BasePresenter(final V view, final Intent intent) {
    this.view = view;
  }

  public void detachView() {
    view = null;
  }


  public interface ViewContext {

    Activity getActivity();

    Context getApplicationContext();
  }
}
