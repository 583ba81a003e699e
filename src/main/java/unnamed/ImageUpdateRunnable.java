/*
 * Switches the dialog's auto-start icon to its clicked drawable and sets the check icon, both on
 * views held by the AutoStartDialog.
 */
package unnamed;

import com.gses.paobujilu.R;

class ImageUpdateRunnable implements Runnable {

    final AutoStartDialog holder;

    ImageUpdateRunnable(AutoStartDialog holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // 更新一下按钮的状态
        holder.autoStartIcon.setImageResource(R.drawable.vector_ic_pop_auto_start_clicked);
        holder.autoStartCheckIcon.setImageResource(R.drawable.vector_ic_check);
    }
}
