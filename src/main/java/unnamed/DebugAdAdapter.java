/*
 * Fills SettingAdapter's generic ItemViewHolder through the createHolder and bindItem hooks, using
 * only the title and the description of each ListItemVo.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;

import running.tracker.gps.map.vo.ListItemVo;

/**
 * The settings list adapter used by the settings and debug screens. Rows of a type SettingAdapter
 * has no branch for show their title and, when present, their description.
 */
public class DebugAdAdapter extends SettingAdapter<SettingAdapter.ItemViewHolder> {

    public DebugAdAdapter(Context context, List<ListItemVo> items) {
        super(context, items);
    }

    @Override
    public SettingAdapter.ItemViewHolder createHolder(View rootView, int viewType) {
        return new ItemViewHolder(rootView, viewType);
    }

    @Override
    public void bindItem(SettingAdapter.ItemViewHolder holder, ListItemVo item, int position) {
        // Either view may be null for a given view type, so each is set only when present.
        if (holder.title != null) {
            holder.title.setText(item.getTitle());
        }
        if (holder.detailText != null) {
            holder.detailText.setText(item.getDescription());
        }
    }
}
