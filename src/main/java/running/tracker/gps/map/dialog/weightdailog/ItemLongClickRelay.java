package running.tracker.gps.map.dialog.weightdailog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shared long-click handler for all rows. It forwards to the long-click listener held by
 * ItemClickSupport.
 */
class ItemLongClickRelay implements View.OnLongClickListener{
    // ItemClickSupport instance
    final ItemClickSupport support;

    ItemLongClickRelay(ItemClickSupport support){
        this.support = support;
    }

    /**
     * 항목 long click리스너 처리
     * @param view
     * @return
     */
    @Override
    public boolean onLongClick(View view) {
        if (support.longClickListener != null) {
            // recyclerview의 child view 찾기
            final RecyclerView.ViewHolder holder = support.recyclerView.getChildViewHolder(view);
            // long click callback 호출

            return support.longClickListener.onItemLongClick(support.recyclerView, holder.getAdapterPosition(), view);
        }

        // Without a listener the long press is not consumed, so normal long-press handling still
        // runs.
        return false;
    }
}
