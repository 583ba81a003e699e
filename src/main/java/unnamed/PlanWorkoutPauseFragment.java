/*
 * Pause screen of a planned workout with an end button and a resume button. bindViews must run
 * before setListeners, which attaches this fragment as click handler to both. Resume and the Back
 * key both unpause through the shared listener. End either shows an exit dialog or calls
 * resumeOrExit(false, false), chosen by listener.isReverse().
 */
package unnamed;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.gses.paobujilu.R;

public class PlanWorkoutPauseFragment extends ProgressHelper implements View.OnClickListener {
    ImageView endButton;
    ImageView resumeButton;

    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back resumes the workout and consumes the event instead of leaving the screen.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        this.listener.setPaused(false);
        return true;
    }

    @Override 
    public void bindViews() {
        this.endButton = (ImageView) findView(R.id.iv_end);
        this.resumeButton = (ImageView) findView(R.id.iv_resume);
    }

    @Override 
    public void setListeners() {
        this.endButton.setOnClickListener(this);
        this.resumeButton.setOnClickListener(this);
    }

    @Override 
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_end) {
            if (this.listener.isReverse()) {
                // The dialog receives a transition adapter built around this fragment; the choice
                // is left to that callback.
                this.listener.showExitDialog(new TransitionListenerAdapter2(this));
            } else {
                this.listener.resumeOrExit(false, false);
            }
        } else if (id == R.id.iv_resume) {
            this.listener.setPaused(false);
        }
    }

    @Override 
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
    }

    @Override 
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override 
    public int getLayoutId() {
        return R.layout.fragment_plan_workout_pause;
    }
}
