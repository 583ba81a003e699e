/*
 * Runs the start screen of a training plan. The presenter fills the item list shown in a vertical
 * RecyclerView, a radio group switches between outdoor and treadmill, and buttons either start the
 * workout with or without warm-up or open a music player. Every start goes through
 * presenter.startWorkout, reached from clicks, handler message 10, a granted permission or the
 * pending flag on resume. The warmUp field carries the chosen mode to the later paths. The
 * destroyed flag and the handler clearing in onDestroy stop messages from acting after
 * destruction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gses.paobujilu.R;

import java.util.ArrayList;

import running.tracker.gps.map.helpers.WeakHandler;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.MediaPlayerUtils;
import running.tracker.gps.map.utils.WorkoutUtils;

public class TrainingInfoFragment extends BaseMvpFragment<WorkoutInfoPresenter> implements View.OnClickListener, WorkoutInfoView, WeakHandler.MessageListener {
    TextView descriptionText;
    RadioGroup trainingTypeGroup;
    RecyclerView trainingList;
    ImageView startButton;
    FloatingActionButton settingsButton;
    FloatingActionButton musicButton;
    /**
     * Filled in place by the presenter in setupViews, before the adapter is built from it.
     */
    ArrayList<TrainingItem> items = new ArrayList<>();
    TextView warmUpText;
    RadioButton outdoorRadio;
    RadioButton treadmillRadio;
    /**
     * Created in setupViews; its messages are delivered to onMessage.
     */
    private WeakHandler<TrainingInfoFragment> handler = null;
    /**
     * Set in onDestroy so that messages arriving afterwards are ignored.
     */
    private boolean destroyed = false;
    /**
     * When true, onResume starts the workout and clears the flag, so each setting of the flag
     * leads to one start.
     */
    private boolean pendingStart = false;
    /**
     * The last chosen mode, true after the warm-up button. It is reused when a start is retried
     * after a permission grant, a handler message or a resume.
     */
    boolean warmUp = false;

    /**
     * presenter.isTreadmillWorkout() true checks the treadmill button and shows its description; false
     * selects outdoor.
     */
    private void updateTrainingType() {
        boolean treadmillMode = presenter.isTreadmillWorkout();
        trainingTypeGroup.check(treadmillMode ? R.id.rb_training_treadmill : R.id.rb_training_outdoor);
        if (treadmillMode) {
            descriptionText.setText(getString(R.string.training_type_treadmill_desc));
        } else {
            descriptionText.setText(getString(R.string.training_type_outdoor_desc));
        }

    }

    @Override
    public void onMessage(Message message) {
        // The message is dropped when the fragment has no activity or is already destroyed, since
        // starting a workout needs a live activity.
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        if (destroyed) {
            return;
        }

        switch(message.what) {
            case 10:
                presenter.startWorkout(activity, warmUp);
                break;
            case 11:
                this.onUpdateMessage();
        }
    }

    @Override
    public void bindViews() {
        descriptionText = (TextView)this.findView(R.id.tv_description);
        trainingTypeGroup = (RadioGroup)this.findView(R.id.rg_training_type);
        trainingList = (RecyclerView)this.findView(R.id.rv_training_list);
        startButton = (ImageView)this.findView(R.id.fab_start);
        settingsButton = (FloatingActionButton)this.findView(R.id.fab_settings);
        musicButton = (FloatingActionButton)this.findView(R.id.fab_music);
        warmUpText = (TextView)this.findView(R.id.iv_warm_up);
        outdoorRadio = (RadioButton)this.findView(R.id.rb_training_outdoor);
        treadmillRadio = (RadioButton)this.findView(R.id.rb_training_treadmill);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_training_info;
    }

    @Override
    public void setupViews() {
        // Created before the context check, so the handler exists even when setup returns early.
        this.handler = new WeakHandler<>(this);
        destroyed = false;
        Context context = getContext();
        if (context == null) {
            return;
        }
        ((WorkoutInfoPresenter)presenter).populateItems(items);
        setHasOptionsMenu(true);
        Drawable checkedBackground;
        if ((checkedBackground = presenter.getCheckedBackground()) != null) {
            outdoorRadio.setBackground(checkedBackground);
        }

        Drawable treadmillBackground = presenter.getCheckedBackground();
        if (checkedBackground != null) {
            treadmillRadio.setBackground(treadmillBackground);
        }

        Drawable startBackground;
        if ((startBackground = presenter.getOvalBackground()) != null) {
            startButton.setBackground(startBackground);
        }

        TrainingListAdapter adapter = new TrainingListAdapter(context, items);
        trainingList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        trainingList.setLayoutManager(layoutManager);
        trainingTypeGroup.setOnCheckedChangeListener(new TrainingTypeChangeListener(this));
        // Called after the listener is attached, so checking a radio button here can notify
        // TrainingTypeChangeListener.
        updateTrainingType();
        startButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        // The dotted icon appears only until warm-up has been clicked once; onClick switches to
        // the dotless icon on that first click.
        if (presenter.isWarmUpClicked()) {
            settingsButton.setImageResource(R.drawable.vector_ic_warm_no_dot);
        } else {
            settingsButton.setImageResource(R.drawable.vector_ic_warm_with_dot);
        }

        warmUpText.setVisibility(View.VISIBLE);
        presenter.updateActionBarTitle();
    }

    @Override
    public void createPresenter() {
        presenter = new WorkoutInfoPresenter();
        ((WorkoutInfoPresenter)presenter).attachView(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 12289 go to WorkoutUtils.parseActivityResult, and every other
        // code goes to the superclass.
        if (requestCode == 12289) {
            WorkoutUtils.parseActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View view) {
        // A detached fragment has no activity to log with or start from, so the click is ignored.
        if (!this.isAdded()) {
            return;
        }
        switch(view.getId()) {
            case R.id.fab_settings:
                // Records the first warm-up click through the presenter and removes the dot; every
                // click then starts with warm-up on.
                if (!presenter.isWarmUpClicked()) {
                    presenter.setWarmUpClicked(true);
                    settingsButton.setImageResource(R.drawable.vector_ic_warm_no_dot);
                }

                AnalyticsHelper.logFirebaseEvent(this.getActivity(), "plan_start_page", "warmUp start");
                warmUp = true;
                presenter.startWorkout(this.getActivity(), warmUp);
                break;
            case R.id.fab_music:
                AnalyticsHelper.logFirebaseEvent(this.getActivity(), "plan_start_page", "music");
                MediaPlayerUtils.launchMusicPlayer(this.getActivity());
                break;
            case R.id.fab_start:
                AnalyticsHelper.logFirebaseEvent(this.getActivity(), "plan_start_page", "start");
                // The start button always clears warm-up, so a start retried later also runs
                // without it.
                warmUp = false;
                presenter.startWorkout(this.getActivity(), warmUp);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_training_settings, menu);
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
        // A null token removes every pending callback and message, so none reaches onMessage after
        // destruction.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!this.isAdded()) {
            return false;
        }
        switch(item.getItemId()) {
            case android.R.id.home:
                AnalyticsHelper.logFirebaseEvent(this.getActivity(), "plan_start_page", "back");
                // Back returns the presenter's answer, which decides whether the event counts as
                // consumed.
                return presenter.finishPlanInfo();
            case R.id.menu_train_config:
                AnalyticsHelper.logFirebaseEvent(this.getActivity(), "plan_start_page", "setting");
                presenter.openWorkoutSetting();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void onUpdateMessage() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 1, a first result of 0 (PERMISSION_GRANTED) retries the start in the
        // remembered warm-up mode.
        switch(requestCode) {
            case 1:
                final Activity activity;
                if ((activity = this.getActivity()) != null && !activity.isDestroyed()) {
                    if (grantResults.length > 0 && grantResults[0] == 0) {
                        presenter.startWorkout(this.getActivity(), warmUp);
                    } else {
                        PermissionDialog dialog;
                        // After a denial, shouldShowRequestPermissionRationale returns false when
                        // the system will no longer prompt. That branch's dialog gets no denial
                        // listener, while the other branch passes PermissionDeniedListener.
                        if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                            dialog = new PermissionDialog(activity, true, "android.permission.ACCESS_FINE_LOCATION", true, null, null);

                            try {
                                // A failure to read the style's colors is only logged, and the
                                // dialog is still shown.
                                dialog.setGradientColors(presenter.getWorkoutStyle().getColors());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            dialog.show();
                        } else {
                            dialog = new PermissionDialog(activity, false, "android.permission.ACCESS_FINE_LOCATION", true, null, new PermissionDeniedListener(this));

                            try {
                                dialog.setGradientColors(presenter.getWorkoutStyle().getColors());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            dialog.show();
                        }
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.isAdded()) {
            return;
        }
        // Re-reads the presenter's treadmill setting on each resume, so the radio button and the
        // description match it.
        updateTrainingType();
        if (pendingStart) {
            presenter.startWorkout(this.getActivity(), warmUp);
            pendingStart = false;
        }
    }
}
