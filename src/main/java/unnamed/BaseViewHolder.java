/*
 * Base for view holders that keep a view and its context and run the subclass layout and
 * event-binding hooks during construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * 所有viewHolder的基类
 */
public abstract class BaseViewHolder {
    protected final View view;
    protected final Context context;

    public BaseViewHolder(View view) {
        this.view = view;
        this.context = view.getContext();
        // Both hooks run inside this constructor, before subclass field initializers, so they can
        // rely only on view and context.
        initLayout();
        bindEvents();
    }

    public View getView() {
        return view;
    }

    /**
     * init viewHolder的layout
     */
    protected abstract void initLayout();

    /**
     * 绑定事件到view
     */
    protected abstract void bindEvents();

}
