/*
 * Builds dialogs and a drop-down list that share one accent and text colour scheme.
 * createDialogBuilder sets the colours, and the number-picker and feedback builders start from it
 * and add their own content; each returns a builder, so the caller still has to build and show it.
 * showDropDown sizes a popup list from its widest item, anchors it under a view and reports the
 * chosen position through OnOptionSelectedListener.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gses.paobujilu.R;

import java.lang.ref.WeakReference;

public class DialogUtils {
    /**
     * Common base for the other builders: only the button, content and title colours are set, so
     * title, text and buttons are left to the caller.
     */
    public static MaterialDialog.Builder createDialogBuilder(Context context) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
        dialog.positiveColorRes(R.color.colorAccent);
        dialog.negativeColorRes(R.color.colorAccent);
        dialog.contentColorRes(R.color.dialog_content);
        dialog.titleColorRes(R.color.dialog_title);
        return dialog;
    }

    public static MaterialDialog.Builder createNumberPickerDialog(Context context) {
        MaterialDialog.Builder dialog = createDialogBuilder(context);
        // The custom layout is passed with wrapInScrollView set to false, so the picker is not
        // placed inside a scroll view.
        dialog.customView(R.layout.dialog_number_picker, false);
        return dialog;
    }


    /**
     * Receives the index into the items array that showDropDown was given.
     */
    public interface OnOptionSelectedListener {
        void onSelected(int position);
    }

    /**
     * The popup shows one row per string in items and is modal, so touches outside it close it
     * rather than reaching views behind. The context and the popup are handed to the click
     * listener as weak references, so the listener does not keep them alive.
     */
    public static void showDropDown(Context context,
                                    View showBelow,
                                    String[] items,
                                    int selectedIndex,
                                    OnOptionSelectedListener onOptionSelectedListener) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        ListPopupWindow popUp = new ListPopupWindow(context);
        WeakReference<ListPopupWindow> listPopupWindowWeakReference = new WeakReference<>(popUp);
        popUp.setAnchorView(showBelow);
        // Measured with the same row layout the adapter inflates, so the width matches the
        // rendered text.
        int maxWidth = measureMaxWidth(context, R.layout.item_pref_drop_down_2_value_drop_down, items);
        int showBlowWidth = showBelow.getWidth();
        // When the widest row is wider than the anchor, the popup gets that width and moves left
        // by the difference, so its right edge lines up with the anchor's. Example: anchor 200 px
        // and widest row 260 px give a content width of 260 and a horizontal offset of -60.
        if (maxWidth > showBlowWidth) {
            popUp.setContentWidth(maxWidth);
            popUp.setHorizontalOffset(showBlowWidth - maxWidth);
        }
        // Leaves an 8 dp gap between the anchor and the list.
        popUp.setVerticalOffset(DensityUtils.dpToPx(context, 8.0F));
        popUp.setModal(true);
        popUp.setAdapter(new ArrayAdapter<>(context, R.layout.item_pref_drop_down_2_value_drop_down, items));
        popUp.setOnItemClickListener(new PopupItemClickListener(contextWeakReference, onOptionSelectedListener, listPopupWindowWeakReference));
        popUp.setBackgroundDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.shape_list_pop_up));
        popUp.show();
        // The list view is only available once the popup has been shown, so single-choice mode is
        // set after show and skipped if it is still null.
        ListView listView = popUp.getListView();
        if (listView != null) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        // An index of -1, or any index outside the array, leaves the list without a selection.
        if (selectedIndex >= 0 && selectedIndex < items.length) {
            popUp.setSelection(selectedIndex);
        }
    }

    /**
     * Returns the pixel width of the widest string plus 32 dp of padding. An empty array gives
     * just the padding. The layout's root view must be a TextView, because its paint supplies the
     * text size and font used for measuring.
     */
    private static int measureMaxWidth(Context context,
                                       int resId,
                                       String[] items) {
        TextView dummy = (TextView) LayoutInflater.from(context).inflate(resId, null);
        float maxWidth = 0;
        TextPaint textPaint = dummy.getPaint();
        for (String target : items) {
            float width = textPaint.measureText(target);
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        // Example: a widest string of 180.4 px plus 48 px of padding (32 dp at density 1.5) gives
        // 228 after truncation.
        return (int) (maxWidth + DensityUtils.dpToPx(dummy.getContext(), 32.0F));
    }

    /**
     * Text-entry dialog on a white background, handled by InputCallback. allowEmptyInput is false,
     * so an empty entry is not accepted as input.
     */
    public static MaterialDialog.Builder createFeedbackDialog(final Activity activity) {
        MaterialDialog.Builder builder = createDialogBuilder(activity);
        builder.backgroundColor(Color.WHITE);
        builder.input(R.string.feedback_hint_tip, 0, false, new InputCallback(activity));
        // Plain text that may span several lines; MultiLineEditSetup then makes the field tall and
        // top-aligned.
        builder.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        builder.positiveText(R.string.btn_submit);
        builder.negativeText(R.string.btn_cancel);
        // Not cancelable, so a back press or a touch outside does not close it; only the buttons
        // do.
        builder.cancelable(false);
        builder.showListener(new MultiLineEditSetup());
        return builder;
    }

}
