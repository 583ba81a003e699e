package running.tracker.gps.map.dialog.weightdailog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

/**
 * Click helper for one RecyclerView. The instance is stored as a view tag, so get returns the same
 * one each time.
 */
public class ItemClickSupport {

    // recyclerview
    final RecyclerView recyclerView;
    //recyclerview의 항목 클릭 이벤트처리 리스너
    ItemClickListener clickListener;
    //recyclerview의 항목의 long click이벤트처리 리스너
    ItemLongClickListener longClickListener;

    // 클릭이벤트 처리
    View.OnClickListener onClickListener = new ItemClickRelay(this);
    //롱 클릭이벤트 처리
    View.OnLongClickListener onLongClickListener = new ItemLongClickRelay(this);
    // recyclerview의 window 부착 이벤트
    private RecyclerView.OnChildAttachStateChangeListener attachListener
            = new ChildAttachListener(this);

    /**
     * constructor
     * @param recyclerView
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // get looks up this tag. Without it, every get call would register another attach
        // listener.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * ItemClickSupport instance get
     * @param view
     * @return
     */
    public static ItemClickSupport get(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        // The first call for a view creates and registers the helper; later calls reuse it.
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    /**
     * 클릭이벤트처리 리스너 설정
     * @param listener
     * @return
     */
    public ItemClickSupport setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
        // Returns this so calls can be chained. The new listener reaches rows as they attach.
        return this;
    }

    /**
     * 클릭 이벤트처리 리스너 interface
     */
    public interface ItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    /**
     * Long click 리스너 interface
     */
    public interface ItemLongClickListener {
        /**
         * Returning true marks the long press as handled.
         */
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }
}
