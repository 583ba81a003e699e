/*
 * initViews posts the tick runnable, which shows the count and reposts itself each second. close
 * is the single exit, reached from the last tick or from a tap; it stops the count and notifies
 * the listener. showing guards that exit, so the listener hears it once.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseFragment;

/**
 * Full-screen 3-2-1 cover shown before a free run starts. When the count ends, or on a tap when
 * it is dismissable, it closes once and tells its listener.
 */
public class CoverFragment extends BaseFragment implements View.OnClickListener {

    public interface Listener {
        void onCoverClosed();
    }

    private static final int COUNT_FROM = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean dismissable;
    private boolean showing = true;
    private int count = COUNT_FROM;
    private TextView countText;

    /**
     * With COUNT_FROM at 3, the label shows 3, 2 and 1 at 0, 1 and 2 s, and close runs on the tick
     * at 3 s.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (count <= 0) {
                close();
                return;
            }
            if (countText != null) {
                countText.setText(String.valueOf(count));
            }
            count--;
            handler.postDelayed(this, 1000L);
        }
    };

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Stops the count and calls the listener, only the first time.
     */
    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onCoverClosed();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_workout_cover;
    }

    @Override
    public void initViews() {
        countText = (TextView) findView(R.id.tv_count);
        // Taps anywhere on the root view reach onClick. It closes only after setDismissable(true);
        // dismissable defaults to false.
        rootView.setOnClickListener(this);
        handler.post(tick);
    }

    @Override
    public void onClick(View v) {
        if (dismissable) {
            close();
        }
    }

    @Override
    public void onDestroyView() {
        // This only stops the ticks; showing stays true, so a later close can still notify the
        // listener.
        handler.removeCallbacks(tick);
        super.onDestroyView();
    }
}
