/*
 * Prompt page that reports through the listener inherited from ProgressHelper: finish calls
 * resumeOrExit(true, true), while continue and the back key both call setPaused(false).
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.gses.paobujilu.R;

/**
 * Asks whether to end the plan workout. Ending finishes the workout; continuing, or back, closes
 * the prompt.
 */
public class ExitWorkoutFragment extends ProgressHelper implements View.OnClickListener {
    private View finishButton;
    private View continueButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exit_workout;
    }

    @Override
    public void bindViews() {
        // setListeners uses these views, so bindViews must have run first.
        finishButton = findView(R.id.tv_exit_finish);
        continueButton = findView(R.id.tv_exit_continue);
    }

    @Override
    public void setListeners() {
        finishButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener a tap does nothing and the prompt stays.
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.tv_exit_finish) {
            listener.resumeOrExit(true, true);
        } else if (view.getId() == R.id.tv_exit_continue) {
            listener.setPaused(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when a listener can take it; otherwise the key goes on to the
        // parent's handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
            listener.setPaused(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
