/*
 * onResume starts the countdown once when autoStart is set, and tick then reposts itself every
 * second on the main-thread handler until the value reaches 0. cancel, which onDestroyView also
 * runs, drops the pending ticks and clears started. A later resume therefore starts again from
 * START_VALUE.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseFragment;

/**
 * Counts down before a plan workout starts. Each second the listener hears the number now shown,
 * from 3 down to 0; 0 means the countdown is over.
 */
public class CountingDownCoverFragment extends BaseFragment {
    private static final int START_VALUE = 3;

    /**
     * Bound to the main looper, so every tick and listener call runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean autoStart = false;
    private boolean started = false;
    private int value = START_VALUE;
    private TextView countText;

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Stops the countdown; the listener hears nothing more. */
    public void cancel() {
        // Passing null removes every pending message on this handler, which only ever holds ticks.
        handler.removeCallbacksAndMessages(null);
        started = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_counting_down_cover;
    }

    @Override
    public void bindViews() {
        countText = (TextView) findView(R.id.tv_count);
    }

    @Override
    public void onResume() {
        super.onResume();
        // started keeps a second resume from launching a parallel chain of ticks while one is
        // still running.
        if (autoStart && !started) {
            started = true;
            value = START_VALUE;
            tick();
        }
    }

    @Override
    public void onDestroyView() {
        cancel();
        super.onDestroyView();
    }

    private void tick() {
        if (countText != null) {
            // The label never shows 0: at value 0 it keeps "1" while the listener is told 0.
            countText.setText(String.valueOf(Math.max(value, 1)));
        }
        int current = value;
        if (listener != null) {
            listener.onCountdown(current);
        }
        // Ticks fire at 0, 1, 2 and 3 s carrying 3, 2, 1 and 0, so the whole count lasts three
        // seconds.
        if (current > 0) {
            value--;
            handler.postDelayed(this::tick, 1000);
        } else {
            started = false;
        }
    }

    public interface Listener {
        void onCountdown(int value);
    }
}
