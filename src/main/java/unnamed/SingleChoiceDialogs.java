/*
 * Two overloads wrap DialogUtils.showDropDown and adapt its selection callback to either a
 * SingleChoiceListener or an OptionDialog listener. Both pass the anchor, the items and the
 * preselected index straight through.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import running.tracker.gps.map.utils.DialogUtils;

/**
 * One-choice drop-downs shown under a view, built on DialogUtils.showDropDown; the chosen index
 * goes to the listener.
 */
public class SingleChoiceDialogs {
    public interface SingleChoiceListener {
        void onSelected(int position);
    }

    /**
     * The chosen position is forwarded unchanged, exactly as DialogUtils reports it.
     */
    public static void showDropDown(Context context, View anchor, String[] items, int selectedIndex, final SingleChoiceListener listener) {
        DialogUtils.showDropDown(context, anchor, items, selectedIndex, new DialogUtils.OnOptionSelectedListener() {
            @Override
            public void onSelected(int position) {
                listener.onSelected(position);
            }
        });
    }

    /**
     * Same as the overload above, but it calls onOptionSelected so that an OptionDialog listener
     * can be passed directly.
     */
    public static void showDropDown(Context context, View anchor, String[] items, int selectedIndex, final OptionDialog.OnOptionSelectedListener listener) {
        DialogUtils.showDropDown(context, anchor, items, selectedIndex, new DialogUtils.OnOptionSelectedListener() {
            @Override
            public void onSelected(int position) {
                listener.onOptionSelected(position);
            }
        });
    }
}
