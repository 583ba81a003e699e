/*
 * Built on ClosableDialog. onCreateView inflates the layout, binds both buttons to the listener
 * and passes the listener to bindCloseIcon. setListener must be called before the view is created:
 * bindCloseIcon receives the value held at that moment, while the button handlers read the field
 * only when clicked.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gses.paobujilu.R;

/**
 * Offers two ways to unlock a plan: buy premium, or watch a rewarded video. Each choice goes to
 * the listener, which closes the dialog.
 */
public class WatchAdUnlockDialog extends ClosableDialog {

    private WatchAdListener listener;

    /**
     * Extends CancelCallback, so a single object also serves the close icon.
     */
    public interface WatchAdListener extends CancelCallback {
        void onPurchaseClicked();

        void onWatchVideoClicked();
    }

    public void setListener(WatchAdListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_watch_ad_unlock, container, false);
        view.findViewById(R.id.btn_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing, and the dialog does not dismiss itself
                // here.
                if (listener != null) {
                    listener.onPurchaseClicked();
                }
            }
        });
        view.findViewById(R.id.btn_watch_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWatchVideoClicked();
                }
            }
        });
        bindCloseIcon(view, listener);
        return view;
    }
}
