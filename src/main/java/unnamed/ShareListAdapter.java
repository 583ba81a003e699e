/*
 * Shows a fixed list of seven share targets in a RecyclerView and dispatches the chosen one to
 * ShareHelper. Binding writes each row's adapter position into its view id and registers the
 * adapter itself as click listener, so onClick forwards that position to the
 * ShareItemClickListener, and the position can then be passed to shareItem. Row widths are
 * recomputed on every bind from the screen width and item count, and setItemsEnabled rebinds all
 * rows to enable or disable them together.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.obrobex.share_lib.R;

import java.util.ArrayList;

public class ShareListAdapter extends RecyclerView.Adapter<ShareListAdapter.ShareViewHolder> implements View.OnClickListener {

    private ArrayList<ShareItem> items;

    private int minItemWidth;
    private Context context;
    private boolean itemsEnabled = true;

    public ShareListAdapter(Context context) {
        this.context = context;
        // The multiply runs before the cast, so a density of 2.75 gives (int) (2.75 * 80) = 220
        // px.
        this.minItemWidth = (int) (context.getResources().getDisplayMetrics().density * 80);
        this.items = createShareItems(context);
    }

    /**
     * Type ids run 1 through 7; shareItem sends type 1 to shareGeneric, type 7 to shareByEmail and
     * every other type to shareToApp with its package name.
     */
    public ArrayList<ShareItem> createShareItems(Context context) {
        ArrayList<ShareItem> list = new ArrayList<>();
        Resources resources = context.getResources();
        list.add(new ShareItem(1, R.drawable.icon_share,
                resources.getString(R.string.share_lib_share_other), "other"));
        list.add(new ShareItem(2, R.drawable.icon_instagram,
                resources.getString(R.string.share_lib_share_instagram), "com.instagram.android"));
        list.add(new ShareItem(3, R.drawable.icon_whatsapp,
                resources.getString(R.string.share_lib_share_whatsapp), "com.whatsapp"));
        list.add(new ShareItem(4, R.drawable.icon_facebook,
                resources.getString(R.string.share_lib_share_facebook), "com.facebook.katana"));
        list.add(new ShareItem(5, R.drawable.icon_messanger,
                resources.getString(R.string.share_lib_share_messenger), "com.facebook.orca"));
        list.add(new ShareItem(6, R.drawable.icon_twitter,
                resources.getString(R.string.share_lib_share_twitter), "com.twitter.android"));
        list.add(new ShareItem(7, R.drawable.icon_email,
                resources.getString(R.string.share_lib_share_email), ""));
        return list;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the item's type rather than its position, and -1 when the list is null.
        return items == null ? -1 : items.get(position).getType();
    }

    @Override
    public void onClick(View view) {
        // The view id here is the position written in onBindViewHolder, not a resource id.
        if (itemClickListener != null) {
            itemClickListener.onShareItemClick(view.getId());
        }
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareViewHolder(LayoutInflater.from(context).inflate(R.layout.share_type_item, parent, false));
    }

    public void setItemsEnabled(boolean enabled) {
        this.itemsEnabled = enabled;
        // A full rebind is needed because each row reads itemsEnabled only when it is bound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ShareViewHolder shareViewHolder, final int position) {
        ShareItem shareItem = items.get(position);
        shareViewHolder.icon.setImageResource(shareItem.getIconRes());
        shareViewHolder.title.setText(shareItem.getTitle());
        shareViewHolder.itemView.setEnabled(itemsEnabled);
        // The inflated row has layout params because inflate was given the parent with
        // attachToRoot false.
        ViewGroup.LayoutParams layoutParams = shareViewHolder.itemView.getLayoutParams();
        layoutParams.width = calculateItemWidth(context, minItemWidth, getItemCount());
        shareViewHolder.itemView.setLayoutParams(layoutParams);
        // Storing the position as the view id lets the single shared click listener tell rows
        // apart.
        shareViewHolder.itemView.setId(position);
        shareViewHolder.itemView.setOnClickListener(this);
    }

    public int calculateItemWidth(Context context, int itemWidth, int itemCount) {
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // w / itemWidth is integer division before 0.5 is added: with a 1080 px screen and 220 px
        // items, count is 4 + 0.5 = 4.5.
        float count = w / itemWidth + 0.5f;
        // Fewer items than count keep the minimum width; otherwise the width becomes 1080 / 4.5 =
        // 240 px, so exactly 4.5 items span the screen width.
        if (itemCount < count) {
            return itemWidth;
        }
        return (int) ((float) w / count);
    }

    ShareItemClickListener itemClickListener;

    public void setItemClickListener(ShareItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ShareItemClickListener {
        void onShareItemClick(int position);
    }
    /**
     * position indexes items directly, so it must lie in 0 to 6, as positions delivered through
     * onShareItemClick do.
     */
    public void shareItem(Activity activity, int position, String message) {
        ShareItem shareItem = items.get(position);
        switch (shareItem.getType()) {
            case 1:
                ShareHelper.shareGeneric(activity, message);
                break;
            case 7:
                ShareHelper.shareByEmail(activity, message);
                break;
            default:
                ShareHelper.shareToApp(activity, shareItem.getPackageName(), message);
                break;
        }
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView icon;
        private TextView title;

        public ShareViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.share_image);
            this.title = itemView.findViewById(R.id.share_text);
        }
    }
}
