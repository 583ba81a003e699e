/*
 * Runs the first-launch questionnaire as a single screen in which the integer step selects the
 * page: 0 gender, 1 weight, 2 height, 3 loading, 4 goal, after which GuideIapActivity decides
 * between the paywall and the main screen. The next button calls onNextStep, which saves the
 * current page's answers and then advances. The back button and back key call onBackStep, which
 * rewinds. Each page's layout is inflated from a ViewStub on its first visit. Every show and back
 * method hides all layouts, refreshes the progress text, and starts an AnimatorSet whose
 * AnimationFlagListener holds the shared animating flag true, so input is ignored until the
 * transition ends.
 */
package running.tracker.gps.map.activity.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gses.paobujilu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.GoalSettings;
import running.tracker.gps.map.utils.UiUtils;
import running.tracker.gps.map.utils.WeightStore;
import running.tracker.gps.map.utils.WorkoutUtils;

import unnamed.HeightPicker;
import unnamed.LoadingHolder;
import unnamed.GenderSelectorView;
import unnamed.AnimInterpolators;
import unnamed.IntHolder;
import unnamed.PickerViewHolder;
import unnamed.TitleDescViewHolder;
import unnamed.UnitSettingsPanel;
import unnamed.ViewAnimators;
import unnamed.WeightHolder;

public class GuideActivity extends BaseActivity {

    /**
     * Posts the reset of exitPending. It is created during activity construction, so it runs on
     * the main thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Current page index, read by inflateStepStub, updateProgress, onNextStep and onBackStep.
     * Callers change it before calling a show or back method, because those methods read the new
     * value; it becomes 5 when the questionnaire hands over to the paywall.
     */
    private int step;

    /**
     * Page holders stay null until their page is first shown. The back methods return early,
     * without animating, when their page's holder is still null.
     */
    WeightHolder weightPage;
    HeightPicker heightPage;
    private GenderSelectorView genderPage;
    UnitSettingsPanel goalPage;
    private LoadingHolder loadingPage;

    private Button nextButton;
    View backButton;
    private TextView pageNumText;
    /**
     * True for 3000 ms after the first back press on the gender page; a second press inside that
     * window finishes the activity.
     */
    boolean exitPending;
    /**
     * True while any transition AnimatorSet runs. The next button, back button, back key and
     * onNextStep all check it so a step cannot change mid-animation.
     */
    boolean animating;

    /**
     * The two title holders alternate between pages: gender and height write to titleLayout,
     * weight and goal to titleLayout2. Each transition cross-fades from one holder to the other.
     */
    private TitleDescViewHolder titleLayout;
    private TitleDescViewHolder titleLayout2;

    /**
     * Added to each outer AnimatorSet, so the flag covers the whole set, including child start
     * delays, and not just its first child.
     */
    class AnimationFlagListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
        }
    }

    /**
     * Picks the ViewStub for the current step. The gender stub is the default, covering step 0 and
     * any value without a case, such as 5.
     */
    final void inflateStepStub(){
        int viewID = R.id.guide_gender;
        switch (step) {
            case 1:
                viewID = R.id.guide_weight;
                break;
            case 2:
                viewID = R.id.guide_height;
                break;
            case 3:
                viewID = R.id.guide_loading;
                break;
            case 4:
                viewID = R.id.guide_goal;
                break;
        }

        inflateStub(viewID);
    }

    /**
     * Every show and back method calls this first and then makes visible only the pages it
     * animates. hideView skips layouts whose stub has not been inflated yet.
     */
    final void hideAllLayouts(){
        hideView(R.id.guide_gender_layout);
        hideView(R.id.guide_age_layout);
        hideView(R.id.guide_height_layout);
        hideView(R.id.guide_weight_layout);
        hideView(R.id.guide_loading_layout);
        hideView(R.id.guide_goal_layout);
    }

    /**
     * Finishing here removes the questionnaire from the back stack, so leaving the paywall cannot
     * return to it.
     */
    public void openIapPage(){
        GuideIapActivity.launchIapPage(this);
        finish();
    }

    @Override
    public void initData() {
        // Taps during a transition are dropped rather than queued.
        nextButton.setOnClickListener(v -> {
            if(animating){
                return;
            }
            onNextStep();
        });
        // The back button is looked up here, not in initViews, so it stays null until initData has
        // run; the show methods dereference it.
        backButton = findViewById(R.id.btn_back);

        backButton.setOnClickListener(v -> {
            if(animating)
                return;

            onBackStep();
        });

        WelcomeUserDialogActivity.start(this, 1, 0, 0);
    }

    @Override
    public void initStatusBar() {

    }

    @Override
    public void initViews() {
        titleLayout = new TitleDescViewHolder(findViewById(R.id.guide_title_layout));
        titleLayout2 = new TitleDescViewHolder(findViewById(R.id.guide_title_layout2));
        nextButton = findViewById(R.id.button_next);
        pageNumText = findViewById(R.id.page_num_tv);
    }

    public static void start(Context context){
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // showGenderStep below uses backButton and titleLayout, so initViews and initData must
        // have run by the time this returns.
        super.onCreate(savedInstanceState);

        UiUtils.setTransparentStatusBar(this, false);

        // Registration happens before the first page appears so IntHolder events can toggle the
        // next button from the start.
        EventBus.getDefault().register(this);

        // Inflates the gender stub. The same call inside showGenderStep then finds no stub and
        // does nothing.
        inflateStepStub();
        showGenderStep();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so the bus holds no reference after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Pages post IntHolder events to show or hide the next button. Only -1 hides it, using
     * INVISIBLE so its space is kept; any other value, for example 0, shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder event){
        if(event.value != -1){
            nextButton.setVisibility(View.VISIBLE);
        }else{
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the system never finishes this activity
        // directly. During a transition the press is swallowed; otherwise it goes to onBackStep.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(animating)
                    return true;

                onBackStep();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Step 3 (loading) has no case, so back does nothing while the loading page runs. Each case
     * decrements step before calling its back method, because that method's updateProgress reads
     * the new step.
     */
    final void onBackStep() {

        switch (step) {
            case 0:
                // Example: a first press at 0 s shows the toast and sets exitPending. A second
                // press at 2 s finishes the activity. A press at 4 s instead finds the flag reset
                // by the delayed runnable and shows the toast again.
                if (exitPending) {
                    finish();
                } else {
                    exitPending = true;

                    Toast.makeText(this, R.string.tap_again_to_exit, Toast
                            .LENGTH_SHORT).show();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    }, 3000);
                }
                break;

            case 1:
                step -= 1;
                backToGenderStep();
                break;

            case 2:
                step -= 1;
                backToWeightStep();
                break;

            // the loading page is skipped when going back from the goal page
            case 4:
                // Step becomes 2, so updateProgress shows the height page's "3 of 3" text again.
                step -= 2;
                backToHeightStep();
                break;
        }

    }


    /**
     * Each case first stores or logs the current page's input, then increments step, then shows
     * the next page. The loading step saves nothing. Steps above 4 fall through every case and
     * change nothing.
     */
    final void onNextStep() {
        if(animating){
            return;
        }

        switch (step) {
            case 0:
                // Gender is only logged here; no gender value is written to settings.
                saveGenderSetting();

                step += 1;
                showWeightStep();
                break;

            case 1:
                saveWeightSetting();

                step += 1;
                showHeightStep();
                break;
            case 2:
                saveHeightSetting();

                step += 1;
                showLoadingStep();
                break;
            case 3:

                step += 1;
                showGoalStep();
                break;
            case 4:
                // Step moves to 5 before openIapPage finishes the activity.
                saveGoalSettings();

                step += 1;
                openIapPage();
                break;
        }
    }

    /**
     * Writes the goal unit, then the unit type, which replaces the one saved on the weight page,
     * then the weekly goal distance in that unit. Example log: goal unit 1, distance 10.0, unit
     * type 0 gives "GoalUnit:1::::Distance:10.0:::UnitType:0". A NumberFormatException skips the
     * remaining writes and the log, yet onNextStep still advances.
     */
    private void saveGoalSettings() {
        try {
            int goalValue = goalPage.getGoalUnit();
            WorkoutUtils.setGoalUnit(this,goalValue);

            int unitValue = goalPage.getUnitType();
            float distance = goalPage.getDistance();

            WorkoutUtils.saveUnitType(this, unitValue, false);

            GoalSettings.setWeeklyGoal(this,distance,unitValue);

            AnalyticsHelper.logFirebaseEvent(this, "welcome_page","GoalUnit:"+goalValue+"::::"+"Distance:"+distance+":::"+"UnitType:"+unitValue);

        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    private void saveGenderSetting(){
        AnalyticsHelper.logFirebaseEvent(this, "welcome_page","Gender:"+genderPage.getGender());
    }

    /**
     * Unit 0 stores getPrimaryValue; any other unit stores getHeightCm. Either way the value and
     * its unit are saved together. An exception stops the save, but the step still advances.
     */
    private void saveHeightSetting() {
        try {
            int heightUnit = heightPage.getUnitValue();
            float heightValue;
            if (heightUnit == 0) {
                heightValue = heightPage.getPrimaryValue();
            } else {
                heightValue = heightPage.getHeightCm();
            }

            WorkoutUtils.saveHeightAndUnit(this, heightValue, heightUnit, true);

            AnalyticsHelper.logFirebaseEvent(this, "welcome_page","height:"+heightValue);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unit 0 reads the metric value, any other unit the imperial one. The unit is also saved as
     * the app's unit type, which stays in effect until saveGoalSettings overwrites it on the goal
     * page.
     */
    private void saveWeightSetting() {
        try {
            int unitValue = weightPage.getUnitType();
            float weightValue;
            if (unitValue == 0) {
                weightValue = weightPage.getMetricValue();
            } else {
                weightValue = weightPage.getImperialValue();
            }
            WeightStore.saveWeightNow(this, unitValue, weightValue);
            WorkoutUtils.saveUnitType(this, unitValue, false);

            AnalyticsHelper.logFirebaseEvent(this, "welcome_page","weight:"+weightValue);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void hideView(int resLayoutID) {
        View v = findViewById(resLayoutID);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * After inflation a stub leaves the hierarchy, so its id no longer resolves. The null check
     * makes a repeat call for an already inflated page do nothing.
     */
    private void inflateStub(int viewID) {
        ViewStub viewStub = findViewById(viewID);
        if (viewStub != null) {
            viewStub.inflate();
        }
    }

    /**
     * Returns from the weight page. The gender page slides in, the titles transition forward, and
     * the back button fades over 480 ms and is then removed, since the first page has no back. The
     * weight page fades and slides over 360 ms after a 200 ms delay, then ends hidden with alpha
     * 0.
     */
    private void backToGenderStep() {
        hideAllLayouts();
        updateProgress();

        // If the holder was never created, all pages stay hidden and no animation runs, so
        // animating stays false.
        if (genderPage == null)
            return;

        genderPage.clearListeners();
        genderPage.getView().setVisibility(View.VISIBLE);

        titleLayout.getView().setVisibility(View.VISIBLE);
        titleLayout2.getView().setVisibility(View.VISIBLE);

        titleLayout.setTitle(R.string.what_your_gender);
        titleLayout.setDesc(R.string.gender_description);
        nextButton.setText(R.string.td_next);
        nextButton.setVisibility(View.VISIBLE);

        Animator titleAnimator = TitleDescViewHolder.createForwardTransition(titleLayout, titleLayout2);
        Animator fadeButtonAnimator = ViewAnimators.fade(backButton, true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                backButton.setVisibility(View.GONE);
            }
        });
        fadeButtonAnimator.setDuration(480);
        Animator slideAnimator = genderPage.createSlideAnimator(true);
        Animator fadeAnimator = ViewAnimators.fade(weightPage.getView(), true, null);
        Animator slideAnimator1 = ViewAnimators.slideX(weightPage.getView(), 300, true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                weightPage.getView().setVisibility(View.GONE);
                weightPage.getView().setAlpha(0);
            }
        });
        // setDuration on an AnimatorSet applies 360 ms to both children, replacing their own
        // durations.
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(fadeAnimator, slideAnimator1);
        animatorSet1.setDuration(360);
        animatorSet1.setStartDelay(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideAnimator, animatorSet1, titleAnimator, fadeButtonAnimator);
        animatorSet.addListener(new AnimationFlagListener());
        animatorSet.start();
    }

    /**
     * Returns from the height page. The weight page is reset and shown, the height page is hidden
     * at once, and the picker swap animates. When the set ends, the height page is again hidden
     * with alpha 0.
     */
    private void backToWeightStep() {
        hideAllLayouts();
        updateProgress();

        if (weightPage == null)
            return;

        weightPage.reset();

        heightPage.getView().setVisibility(View.GONE);
        weightPage.getView().setVisibility(View.VISIBLE);

        // updateProgress has just made both titles visible; hiding titleLayout leaves only
        // titleLayout2, which carries the weight text, at the start of the transition.
        titleLayout.getView().setVisibility(View.GONE);
        titleLayout2.getView().setVisibility(View.VISIBLE);

        titleLayout2.setTitle(R.string.what_your_weight);
        titleLayout2.setDesc(R.string.welcome_age_content);
        nextButton.setText(R.string.td_next);

        Animator titleAnimator = TitleDescViewHolder.createForwardTransition(titleLayout2, titleLayout);
        Animator slideAnimator = PickerViewHolder.createSwapAnimator(weightPage, heightPage);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleAnimator, slideAnimator);
        animatorSet.addListener(new AnimationFlagListener());
        animatorSet.setInterpolator(AnimInterpolators.standard());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                heightPage.getView().setVisibility(View.GONE);
                heightPage.getView().setAlpha(0);
            }
        });
        animatorSet.start();
    }

    /**
     * Returns from the goal page straight to height. Because step is now 2, updateProgress
     * restores the description views that the goal page had hidden. The goal page is hidden
     * immediately and again, with alpha 0, when the set ends.
     */
    private void backToHeightStep() {
        hideAllLayouts();
        updateProgress();

        if (heightPage == null)
            return;
        heightPage.release();

        goalPage.getView().setVisibility(View.GONE);
        heightPage.getView().setVisibility(View.VISIBLE);
        titleLayout.getView().setVisibility(View.VISIBLE);
        titleLayout2.getView().setVisibility(View.VISIBLE);

        titleLayout.setTitle(R.string.how_tall);
        titleLayout.setDesc(R.string.welcome_age_content);
        nextButton.setText(R.string.td_next);

        Animator descAnimator = TitleDescViewHolder.createForwardTransition(titleLayout, titleLayout2);
        Animator slideAnimator = heightPage.createShowAnimator();
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(descAnimator, slideAnimator);
        animatorSet.addListener(new AnimationFlagListener());
        animatorSet.setInterpolator(AnimInterpolators.standard());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                goalPage.getView().setVisibility(View.GONE);
                goalPage.getView().setAlpha(0);
            }
        });
        animatorSet.start();
    }

    /**
     * Called only from onCreate; returning to this page goes through backToGenderStep. The back
     * button is removed and disabled on the first page. titleLayout starts at alpha 0 so its enter
     * animator fades it in together with the gender page's width animation.
     */
    private void showGenderStep() {
        inflateStepStub();
        hideAllLayouts();
        updateProgress();

        if (genderPage == null)
            genderPage = new GenderSelectorView(findViewById(R.id.guide_gender_layout));
        else
            genderPage.clearListeners();

        genderPage.getView().setVisibility(View.VISIBLE);

        titleLayout.setTitle(R.string.what_your_gender);
        titleLayout.setDesc(R.string.gender_description);

        backButton.setVisibility(View.GONE);
        backButton.setEnabled(false);

        Animator slideAnimator = genderPage.createWidthAnimator(false);
        titleLayout.getView().setAlpha(0);
        Animator fadeBackAnimator = titleLayout.buildEnterAnimator();

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeBackAnimator, slideAnimator);
        animatorSet.addListener(new AnimationFlagListener());
        animatorSet.start();
    }

    /**
     * Entered from the loading page, which had removed the back button, so the button is made
     * visible and animated in again. Only a title is set because updateProgress at step 4 hides
     * both description views. The goal content slides 300 and fades over 480 ms after a 200 ms
     * delay.
     */
    private void showGoalStep() {
        inflateStepStub();
        hideAllLayouts();
        updateProgress();

        if (goalPage == null)
            goalPage = new UnitSettingsPanel(findViewById(R.id.guide_goal_layout));
        else
            goalPage.reset();

        backButton.setAlpha(1.0f);
        backButton.setEnabled(true);
        goalPage.getView().setVisibility(View.VISIBLE);

        titleLayout2.getView().setVisibility(View.VISIBLE);
        titleLayout.getView().setVisibility(View.GONE);
        titleLayout2.setTitle(R.string.welcome_goal);

        titleLayout2.getView().setAlpha(0);
        nextButton.setVisibility(View.VISIBLE);
        // The next button starts transparent and relabelled, and its scale and fade animators run
        // after a 200 ms delay alongside the content.
        nextButton.setAlpha(0.0f);
        nextButton.setText(getString(R.string.set_as_my_goal));

        Animator titleFadeOutAnimator = TitleDescViewHolder.createBackwardTransition(titleLayout2, titleLayout);

        backButton.setVisibility(View.VISIBLE);
        Animator fadeBackAnimator = ViewAnimators.fade(backButton, false, null);

        goalPage.getView().setAlpha(0);
        Animator goalContentFadeInAnimator1 = ViewAnimators.slideX(goalPage.getView(), 300, false, null);
        Animator goalContentFadeInAnimator2 = ViewAnimators.fade(goalPage.getView(), false, null);

        AnimatorSet goalContentFadeInAnimator = new AnimatorSet();
        goalContentFadeInAnimator.playTogether(goalContentFadeInAnimator2, goalContentFadeInAnimator1);
        goalContentFadeInAnimator.setDuration(480);
        goalContentFadeInAnimator.setStartDelay(200);

        Animator nextButtonExitAnimator1 = ViewAnimators.scale(nextButton, 1.0f, 0.0f, false, null);
        Animator nextButtonExitAnimator2 = ViewAnimators.fade(nextButton, false, null);
        AnimatorSet nextButtonExitAnimator = new AnimatorSet();
        nextButtonExitAnimator.playTogether(nextButtonExitAnimator2, nextButtonExitAnimator1);
        nextButtonExitAnimator.setStartDelay(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleFadeOutAnimator, nextButtonExitAnimator, fadeBackAnimator, goalContentFadeInAnimator);
        animatorSet.setInterpolator(AnimInterpolators.standard());
        animatorSet.addListener(new AnimationFlagListener());
        animatorSet.start();
    }

    /**
     * Entered from the weight page. The height picker replaces the weight picker through
     * createTransitionAnimator, while titles move from titleLayout2 to titleLayout. The height
     * page slides 300 and fades over 480 ms after a 200 ms delay.
     */
    private void showHeightStep() {
        inflateStepStub();
        hideAllLayouts();
        updateProgress();

        if (heightPage == null)
            heightPage = new HeightPicker(findViewById(R.id.guide_height_layout));
        else
            heightPage.release();

        backButton.setAlpha(1.0f);
        backButton.setEnabled(true);
        heightPage.getView().setVisibility(View.VISIBLE);

        titleLayout.getView().setVisibility(View.VISIBLE);
        titleLayout2.getView().setVisibility(View.VISIBLE);

        titleLayout.setTitle(R.string.how_tall);
        titleLayout.setDesc(R.string.welcome_age_content);

        titleLayout.getView().setAlpha(0);
        nextButton.setVisibility(View.VISIBLE);
        Animator titleFadeOutAnimator = TitleDescViewHolder.createBackwardTransition(titleLayout, titleLayout2);

        backButton.setVisibility(View.VISIBLE);
        Animator fadeBackAnimator = ViewAnimators.fade(backButton, false, null);

        heightPage.getView().setAlpha(0);
        Animator agePickerFadeInAnimator1 = ViewAnimators.slideX(heightPage.getView(), 300, false, null);
        Animator agePickerFadeInAnimator2 = ViewAnimators.fade(heightPage.getView(), false, null);

        AnimatorSet agePickerFadeInAnimator = new AnimatorSet();
        agePickerFadeInAnimator.playTogether(agePickerFadeInAnimator2, agePickerFadeInAnimator1);
        agePickerFadeInAnimator.setDuration(480);
        agePickerFadeInAnimator.setStartDelay(200);

        Animator nextButtonExitAnimator1 = ViewAnimators.scale(nextButton, 1.0f, 0.0f, false, null);
        Animator nextButtonExitAnimator2 = ViewAnimators.fade(nextButton, false, null);
        AnimatorSet nextButtonExitAnimator = new AnimatorSet();
        nextButtonExitAnimator.playTogether(nextButtonExitAnimator2, nextButtonExitAnimator1);
        nextButtonExitAnimator.setStartDelay(200);

        Animator slideAnimator = PickerViewHolder.createTransitionAnimator(heightPage, weightPage);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(titleFadeOutAnimator, nextButtonExitAnimator, fadeBackAnimator, slideAnimator);
        animatorSet.setInterpolator(AnimInterpolators.standard());
        animatorSet.addListener(new AnimationFlagListener());
        animatorSet.start();
    }

    /**
     * Entered from the gender page. The gender page slides out via createSlideAnimator(false), the
     * reverse of the true used by backToGenderStep. The weight page slides and fades in over 480
     * ms after a 200 ms delay, and titles move to titleLayout2.
     */
    private void showWeightStep() {
        inflateStepStub();
        hideAllLayouts();
        updateProgress();

        if (weightPage == null)
            weightPage = new WeightHolder(findViewById(R.id.guide_weight_layout));
        else
            weightPage.reset();

        backButton.setAlpha(1.0f);
        backButton.setEnabled(true);
        weightPage.getView().setVisibility(View.VISIBLE);

        titleLayout.getView().setVisibility(View.VISIBLE);
        titleLayout2.getView().setVisibility(View.VISIBLE);

        titleLayout2.setTitle(R.string.what_your_weight);
        titleLayout2.setDesc(R.string.welcome_age_content);
        titleLayout2.getView().setAlpha(0);
        nextButton.setVisibility(View.VISIBLE);

        Animator titleFadeOutAnimator = TitleDescViewHolder.createBackwardTransition(titleLayout2, titleLayout);

        backButton.setVisibility(View.VISIBLE);
        Animator fadeBackAnimator = ViewAnimators.fade(backButton, false, null);

        weightPage.getView().setAlpha(0);
        Animator weightPageFadeInAnimator1 = ViewAnimators.slideX(weightPage.getView(), 300, false, null);
        Animator weightPageFadeInAnimator2 = ViewAnimators.fade(weightPage.getView(), false, null);
        AnimatorSet weightPageFadeInAnimator = new AnimatorSet();
        weightPageFadeInAnimator.playTogether(weightPageFadeInAnimator2, weightPageFadeInAnimator1);
        weightPageFadeInAnimator.setDuration(480);
        weightPageFadeInAnimator.setStartDelay(200);

        Animator nextButtonExitAnimator1 = ViewAnimators.scale(nextButton, 1.0f, 0.0f, false, null);
        Animator nextButtonExitAnimator2 = ViewAnimators.fade(nextButton, false, null);
        AnimatorSet nextButtonExitAnimator = new AnimatorSet();
        nextButtonExitAnimator.playTogether(nextButtonExitAnimator2, nextButtonExitAnimator1);
        nextButtonExitAnimator.setStartDelay(200);

        Animator slideAnimator = genderPage.createSlideAnimator(false);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideAnimator, weightPageFadeInAnimator, titleFadeOutAnimator, nextButtonExitAnimator, fadeBackAnimator);
        animatorSet.setInterpolator(AnimInterpolators.standard());
        animatorSet.addListener(new AnimationFlagListener());
        animatorSet.start();
    }

    /**
     * Both buttons are removed on this page, and onBackStep has no case for step 3, so neither
     * button nor back key can leave it. updateProgress has already hidden the progress text and
     * both titles. The height page plays its hide animator while the loading page fades in over
     * 360 ms after a 200 ms delay.
     */
    private void showLoadingStep() {
        inflateStepStub();
        hideAllLayouts();
        updateProgress();

        if (loadingPage == null)
            loadingPage = new LoadingHolder(findViewById(R.id.guide_loading_layout));
        else
            loadingPage.reset();

        loadingPage.getView().setVisibility(View.VISIBLE);

        backButton.setAlpha(1.0f);
        backButton.setEnabled(true);
        nextButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        Animator fadeBackAnimator = ViewAnimators.fade(backButton, false, null);

        Animator weightPageSlideAnimator = heightPage.createHideAnimator();

        loadingPage.getView().setAlpha(0);
        Animator loadingPageFadeInAnimator1 = ViewAnimators.slideX(loadingPage.getView(), 300, false, null);
        Animator loadingPageFadeInAnimator2 = ViewAnimators.fade(loadingPage.getView(), false, null);

        AnimatorSet loadingPageFadeInAnimator = new AnimatorSet();
        loadingPageFadeInAnimator.playTogether(loadingPageFadeInAnimator2, loadingPageFadeInAnimator1);
        loadingPageFadeInAnimator.setDuration(360);
        loadingPageFadeInAnimator.setStartDelay(200);

        Animator nextButtonExitAnimator1 = ViewAnimators.scale(nextButton, 1.0f, 0.0f, false, null);
        Animator nextButtonExitAnimator2 = ViewAnimators.fade(nextButton, false, null);
        AnimatorSet nextButtonExitAnimator = new AnimatorSet();
        nextButtonExitAnimator.playTogether(nextButtonExitAnimator2, nextButtonExitAnimator1);
        nextButtonExitAnimator.setStartDelay(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(weightPageSlideAnimator, loadingPageFadeInAnimator, nextButtonExitAnimator, fadeBackAnimator);

        animatorSet.setInterpolator(AnimInterpolators.standard());
        animatorSet.addListener(new AnimationFlagListener());
        animatorSet.start();

        // The end listener is attached after the set starts and is given this activity.
        loadingPage.setEndListener(new GuideAnimEndListener(this));

    }

    /**
     * Steps 0 to 2 show "step+1 of 3"; for example, step 1 shows 2 of 3, and later steps hide the
     * counter. Step 3 hides both title holders, and step 4 hides only their description views.
     * Null checks cover calls before initViews has created the holders.
     */
    private void updateProgress() {
        if (step > 2) {
            pageNumText.setVisibility(View.GONE);
        } else {
            pageNumText.setVisibility(View.VISIBLE);
            UiUtils.setProgressText(pageNumText, (step + 1), 3);
        }

        if (step == 3) {
            if (titleLayout != null) {
                titleLayout.getView().setVisibility(View.GONE);
            }
            if (titleLayout2 != null) {
                titleLayout2.getView().setVisibility(View.GONE);
            }
        } else {
            if (titleLayout != null) {
                titleLayout.getView().setVisibility(View.VISIBLE);
            }
            if (titleLayout2 != null) {
                titleLayout2.getView().setVisibility(View.VISIBLE);
            }
        }
        if (step == 4) {
            if (titleLayout != null) {
                titleLayout.getDescView().setVisibility(View.GONE);
            }
            if (titleLayout2 != null) {
                titleLayout2.getDescView().setVisibility(View.GONE);
            }
        } else {
            if (titleLayout != null) {
                titleLayout.getDescView().setVisibility(View.VISIBLE);
            }
            if (titleLayout2 != null) {
                titleLayout2.getDescView().setVisibility(View.VISIBLE);
            }
        }
    }

}
