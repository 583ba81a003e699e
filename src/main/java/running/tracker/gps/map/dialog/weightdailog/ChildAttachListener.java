package running.tracker.gps.map.dialog.weightdailog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hooks each row view as it attaches, so newly created and recycled rows all receive the shared
 * click relays.
 */
class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener{
    /**
     * ItemClickSupport instance
     */
    final ItemClickSupport support;

    /**
     * constructor
     * @param support
     */
    ChildAttachListener(ItemClickSupport support){
        this.support = support;
    }

    /**
     * view가 만들어지고 window에 부착될 때 호출
     *
     * @param view
     */
    @Override
    public void onChildViewAttachedToWindow(View view) {
        // click 리스너 설정
        if (support.clickListener != null) {
            // Listeners are checked at attach time. A listener set later reaches only rows that
            // attach after that.
            view.setOnClickListener(support.onClickListener);
        }

        // long click리스너 설정
        if (support.longClickListener != null) {
            view.setOnLongClickListener(support.onLongClickListener);
        }
    }

    /**
     * view가 한개 view가 window에서 detach될때 호출
     *
     * @param view
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }
}
