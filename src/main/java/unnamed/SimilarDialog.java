/*
 * Dialog whose content and callback are set through setContent and setCallback before it is shown.
 * onCreateView inflates the layout, fills in the count and the route name, and wires both the
 * confirm button and the close icon to the same callback. Values set after the view is created are
 * not redrawn.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gses.paobujilu.R;

/**
 * Tells the user that a run matched a route run before: how many runs share it and the
 * route's name. Both buttons go to the callback.
 */
public class SimilarDialog extends ClosableDialog {

    /**
     * Passed to number_matched_records as text, not as an int.
     */
    private int matchCount;
    private String routeName;
    /**
     * Also handed to bindCloseIcon as a CancelCallback, the interface SimilarCallback extends.
     */
    private SimilarCallback callback;

    public interface SimilarCallback extends CancelCallback {
        void onConfirm();
    }

    public void setContent(int matchCount, String routeName) {
        this.matchCount = matchCount;
        this.routeName = routeName;
    }

    public void setCallback(SimilarCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Example: a count of 3 is formatted into number_matched_records as the string "3". A null
        // route name becomes empty text.
        View view = inflater.inflate(R.layout.dialog_similar, container, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText(getString(R.string.number_matched_records, "" + matchCount));
        ((TextView) view.findViewById(R.id.tv_program)).setText(routeName == null ? "" : routeName);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setCallback only has to be called before
                // the button is pressed.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        bindCloseIcon(view, callback);
        return view;
    }
}
