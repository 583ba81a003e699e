/*
 * Switches a permission guide row's images: a checked mark on checkView and the row's own iconRes
 * on iconView.
 */
package unnamed;

import com.gses.paobujilu.R;

class PermissionIconRunnable implements Runnable {
    final PermissionGuide.ItemHolder holder;

    PermissionIconRunnable(PermissionGuide.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.checkView.setImageResource(R.drawable.pg_ic_permission_checked);
        this.holder.iconView.setImageResource(this.holder.iconRes);
    }
}
