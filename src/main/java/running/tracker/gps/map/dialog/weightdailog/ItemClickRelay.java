/*
 * Click listener that ChildAttachListener installs on each attached row view. On a click it looks
 * up the row's view holder and passes the holder's adapter position to the ItemClickSupport click
 * listener.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemClickRelay implements View.OnClickListener{
    // ItemClickSupport instance
    final ItemClickSupport support;

    /**
     * constructor
     * @param support
     */
    ItemClickRelay(ItemClickSupport support) {
        this.support = support;
    }

    /**
     * recyclerview의 클릭이벤트처리
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The listener is read at click time, so clearing it later turns clicks into no-ops.
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while updates are pending, and
        // that value is passed on unchanged.
        if (support.clickListener != null) {
            // find recyclerView child view
            final RecyclerView.ViewHolder vh = support.recyclerView.getChildViewHolder(view);
            // 클릭이벤트 호출
            support.clickListener.onItemClick(support.recyclerView, vh.getAdapterPosition(), view);
        }
    }
}
