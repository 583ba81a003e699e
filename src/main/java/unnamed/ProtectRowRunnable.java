/*
 * Swaps the protect icon and check icon of an AutoStartDialog to their clicked drawables, so the
 * row shows as completed.
 */
package unnamed;

import com.gses.paobujilu.R;

/**
 * Marks the protect row as done; touches views, so it runs on the main thread.
 */
class ProtectRowRunnable implements Runnable {
    final AutoStartDialog holder;

    ProtectRowRunnable(AutoStartDialog holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.protectIcon.setImageResource(R.drawable.vector_ic_pop_protect_app_clicked);
        holder.protectCheckIcon.setImageResource(R.drawable.vector_ic_check);
    }
}
