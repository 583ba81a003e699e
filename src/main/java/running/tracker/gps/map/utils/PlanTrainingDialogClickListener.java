/*
 * Handles a dialog click by opening PlanTrainingInfoActivity for one plan. If the weakly held
 * context is still alive, it takes the PlanData at the stored position from the item list and
 * calls PlanTrainingInfoActivity.launch with the stored activity, mode and PlanInfo. Which button
 * was pressed is ignored.
 */
package running.tracker.gps.map.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import running.tracker.gps.map.activity.PlanTrainingInfoActivity;

import unnamed.PlanData;
import unnamed.PlanInfo;

final class PlanTrainingDialogClickListener implements DialogInterface.OnClickListener {
	PlanTrainingDialogClickListener(WeakReference contextRef, List items, int position, FragmentActivity activity, int mode, PlanInfo planInfo) {
		this.contextRef = contextRef;
		this.items = items;
		this.position = position;
		this.activity = activity;
		this.mode = mode;
		this.callback = planInfo;
	}

	/**
	 * Weak, so the listener does not keep the context alive; once it is cleared, clicks do
	 * nothing.
	 */
	final WeakReference contextRef;
	final List items;
	final int position;
	/**
	 * The activity itself is held strongly and is what launch receives; the context is used only
	 * as a liveness check.
	 */
	final FragmentActivity activity;
	final int mode;
	final PlanInfo callback;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
		WeakReference ref1 = contextRef;
		Context context = ((Context) ref1.get());
        if (context != null) {
            List items = this.items;
            int index = position;
            FragmentActivity activity = this.activity;
            // Assumes position is a valid index and the element is PlanData; otherwise this throws
            // IndexOutOfBoundsException or ClassCastException.
            final PlanData data = (PlanData) items.get(index);
            PlanTrainingInfoActivity.launch(activity, this.mode, this.callback, data);
        }
    }
}
