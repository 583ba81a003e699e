/*
 * Lists apps from resolved intents in a RecyclerView shown inside a dialog, and lets a tap choose
 * one as the music player. The constructor turns each ResolveInfo into an AppItem up front,
 * loading icon, label and package once, so binding only copies them into views. Each view holder
 * listens for clicks on its whole row, looks up the item by adapter position, hands its package to
 * MediaPlayerUtils.setMusicPlayer and then dismisses the dialog passed in, if there is one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.utils.MediaPlayerUtils;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    /**
     * Snapshot of one resolved app, filled once in the constructor and never refreshed.
     */
    static class AppItem {
        Drawable icon;
        String label;
        String packageName;
    }

    Context context = null;
    List<AppItem> items = null;
    AlertDialog dialog = null;

    /**
     * Icons and labels are loaded through the PackageManager for every entry here, so construction
     * cost grows with the list; items keep the list's order, which is the row order.
     */
    public AppListAdapter(Context context, AlertDialog dialog, List<ResolveInfo> list) {
        this.context = context;
        this.items = new ArrayList<>(list.size());
        this.dialog = dialog;
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : list) {
            AppItem appItem = new AppItem();
            appItem.icon = info.loadIcon(pm);
            appItem.label = info.loadLabel(pm).toString();
            appItem.packageName = MediaPlayerUtils.getResolvedPackageName(info);
            items.add(appItem);
        }
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, int i) {
        AppItem appItem = items.get(i);
        appViewHolder.iconView.setImageDrawable(appItem.icon);
        appViewHolder.titleView.setText(appItem.label);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_info, viewGroup, false);
        AppViewHolder appViewHolder = new AppViewHolder(view);
        return appViewHolder;
    }

    class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconView;
        TextView titleView;

        public AppViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than stored at bind time, so it follows
            // later inserts or moves in the adapter.
            int position = getAdapterPosition();
            AppItem info = items.get(position);
            MediaPlayerUtils.setMusicPlayer(v.getContext(), info.packageName);
            // The dialog may be null, in which case the choice is still saved but nothing is
            // closed.
            Dialog dialog = AppListAdapter.this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
