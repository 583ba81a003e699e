/*
 * Recovery screen for an interrupted workout that offers to continue it or end it. initData hides
 * both buttons and starts a ContinueWorkoutLoader, whose follow-up task either resumes
 * automatically through completeWorkout or reveals the buttons. The quit button resumes through
 * completeWorkout. The cancel button ends the run through finishWorkoutSession, which records a
 * final sample and opens the result screen. Both paths set the "workout_memento" preference (true
 * when resuming, false when ending) and close the screen; plan workouts are picked from
 * workoutList by groupIndex and itemIndex.
 */
package running.tracker.gps.map.activity;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gses.paobujilu.R;

import java.util.List;
import java.util.Locale;

import running.tracker.gps.map.MainActivity;
import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.utils.AnalyticsHelper;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.PermissionGuideManager;
import running.tracker.gps.map.utils.PrefsHelper;
import running.tracker.gps.map.utils.UiUtils;

import unnamed.AppState;
import unnamed.PlanData;
import unnamed.PlanDay;
import unnamed.PlanInfo;
import unnamed.PlanWorkoutPresenter;
import unnamed.FirstGuideDialog;
import unnamed.RunRecord;
import unnamed.WorkoutFragment;

public class ContinueWorkoutActivity
  extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Hidden until the loader task reveals it; tapping it ends the session.
   */
  TextView cancelButton;
  /**
   * groupIndex selects the PlanDay in workoutList, and itemIndex selects the workout inside it.
   */
  int groupIndex;
  int itemIndex;
  /**
   * Hidden until the loader task reveals it; tapping it resumes the workout.
   */
  TextView quitButton;
  private TextView quitDesc;
  private TextView quitTitle;
  TextView titleView;
  private TextView troubleshootingText;
  List<PlanDay> workoutList;
  
  private void closeActivity()
  {
    finish();
  }

  private void openMainAndFinish()
  {
    MainActivity.start(this, false, false, 5);
    finish();
  }

  final boolean checkAndShowFixIssue()
  {
    PermissionGuideManager guideManager = PermissionGuideManager.getInstance(this);
    // The guide appears at most once. It needs the guide not to be ready yet, never shown before,
    // a stored killed status of 1, and the manager saying it applies; both preferences are then
    // updated so the next check fails.
    if (!guideManager.isGuideReady())
      if ((!PrefsHelper.getBoolean2(this, "key_fix_issue_showed", false)) && (PrefsHelper.getInt2(this, "key_killed_status", 0) == 1) && (guideManager.shouldShowGuide(this)))
      {
        guideManager.startGuide(this, new FirstGuideDialog(this, false), true, true, false);
        PrefsHelper.putBoolean2(this, "key_fix_issue_showed", true);
        PrefsHelper.putInt2(this, "key_killed_status", 2);
        return true;
      }
    return false;
  }

  private boolean hasWorkoutPlan()
  {
    // All four conditions must hold, so a null workoutList makes the session count as a free run
    // even when plan info exists.
    return (RunRecord.getInstance() != null) && (RunRecord.getInstance().getPlanInfoList() != null) && (RunRecord.getInstance().getPlanInfoList().size() > 0) && (this.workoutList != null);
  }

  private void finishWorkoutSession()
  {
    // Stores one more sample built from the current totals, before the session state is cleared
    // below.
    RunRecord.getInstance().addSample(RunRecord.getInstance().getStartTime(), RunRecord.getInstance().getElapsedTime(), RunRecord.getInstance().getCalories(), RunRecord.getInstance().avgSpeed, RunRecord.getInstance().distance, RunRecord.getInstance().speed, true);
    RunRecord.getInstance().pausedTime = System.currentTimeMillis();
    // Both session state fields go back to 0 as the session ends.
    AppState.sessionState = 0;
    AppState.sessionSubState = 0;
    if (hasWorkoutPlan()) {
      try {
        // The cast requires the selected entry to be a PlanData; a wrong type or an out-of-range
        // index lands in the catch.
        PlanData planData = (PlanData) workoutList.get(groupIndex).getWorkouts().get(itemIndex);
        ResultActivity.PlanShareVo planShareVo = new ResultActivity.PlanShareVo();
        planShareVo.goalValue = planData.getGoalValue();
        planShareVo.goalUnit = planData.getGoalUnit();
        planShareVo.sportType = planData.getSportType();
        ResultActivity.startWithPlan(this, planShareVo);
      } catch (Exception exception) {
        exception.printStackTrace();
        // On failure the user goes to the main screen, and because of the early return the memento
        // flag is left untouched.
        openMainAndFinish();
        return;
      }
    } else {
      // Clearing this flag means ChartLoadTask will no longer resume this free run automatically.
      WorkoutFragment.isWorkoutActive = false;
      ResultActivity.start4(this);
    }
    PrefsHelper.putBoolean2(this, "workout_memento", false);
    closeActivity();
  }

  public int getLayoutResId()
  {
    return R.layout.activity_continue_workout;
  }

  public void initData()
  {
    quitButton.setAllCaps(true);
    cancelButton.setAllCaps(true);
    // 8 is View.GONE: both choices stay hidden until the loader task either shows them or resumes
    // automatically.
    cancelButton.setVisibility(8);
    quitButton.setVisibility(8);
    if (PermissionGuideManager.getInstance(this).shouldShowGuide(this)) {
      // 0 is View.VISIBLE; the troubleshooting link shows only when the permission guide applies.
      troubleshootingText.setVisibility(0);
    } else {
      troubleshootingText.setVisibility(8);
    }
    // Posted to the title view, so the offset task runs on the UI thread once the view is
    // attached.
    titleView.post(new StatusBarOffsetTask(this));
    new ContinueWorkoutLoader(this).start();
    Locale localeSystemLocale = LanguageUtils.getSystemLocale(this);
    com.zj.lib.tts.g.a().a(this, localeSystemLocale, TTSConfigActivity.class, new ContinueWorkoutListener(this));
  }

  public void initStatusBar()
  {
    int identifier;
    int dimension = 0;
    // The status-bar height is looked up only on API 21 and above. Elsewhere, or if the resource
    // is missing, the added margin is 0 px; the margin keeps the troubleshooting link below the
    // transparent status bar set next.
    if (Build.VERSION.SDK_INT >= 21) {
      identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (identifier > 0) {
        dimension = getResources().getDimensionPixelSize(identifier);
      }
    }
    UiUtils.addTopMargin(this.troubleshootingText, dimension);
    UiUtils.setTransparentStatusBar(this, false);
  }

  public void initViews()
  {
    quitTitle = findViewById(R.id.tv_quit_title);
    quitDesc = findViewById(R.id.tv_quit_desc);
    quitButton = findViewById(R.id.tv_quit);
    cancelButton = findViewById(R.id.tv_cancel);
    // titleView and quitTitle refer to the same view id.
    titleView = findViewById(R.id.tv_quit_title);
    troubleshootingText = findViewById(R.id.touble_shooting_tv);
    quitButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    troubleshootingText.setOnClickListener(this);
  }

  public boolean onKeyDown(int i, KeyEvent paramKeyEvent)
  {
    // 4 is KEYCODE_BACK; the back key is swallowed, so the user must choose one of the buttons.
    if (i == 4)
      return true;
    return super.onKeyDown(i, paramKeyEvent);
  }

  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      break;
    case R.id.tv_cancel:
      finishWorkoutSession();
      break;
    case R.id.tv_quit:
      // The workout resumes as a plan workout only when hasWorkoutPlan holds. noContinue is false
      // for this manual choice, whereas the loader task passes true.
      completeWorkout(hasWorkoutPlan(), false);
      break;
    case R.id.touble_shooting_tv:
      AnalyticsHelper.logFirebaseEvent(this, "continue_workout_page", "permission");
      UiUtils.showWebGuide((Context) this);
      break;
    }
  }

  final void completeWorkout(boolean fromPlan, boolean noContinue) {
    if (fromPlan) {
      try {
        PlanDay planDay = workoutList.get(groupIndex);
        PlanData planData = (PlanData) planDay.getWorkouts().get(itemIndex);
        PlanInfo planInfo = new PlanInfo();
        // The new PlanInfo takes its gradient, accent colour and icon from the PlanDay.
        planInfo.setGradientColors(planDay.getGradientColors());
        planInfo.setAccentColor(planDay.getAccentColor());
        planInfo.setTypeIconRes(planDay.getTypeIconRes());
        // The most recent RunRecord plan entry, the last in its list, is stamped with the current
        // time and the noContinue flag; an empty list throws and falls into the catch.
        RunRecord.PlanInfo planInfo2 = (RunRecord.PlanInfo) RunRecord.getInstance().getPlanInfoList().get(RunRecord.getInstance().getPlanInfoList().size() - 1);
        planInfo2.createTime = System.currentTimeMillis();
        planInfo2.noContinue = noContinue;
        PlanWorkoutPresenter.launchContinue(this, planData, planInfo, planInfo2);
      } catch (Exception e) {
        e.printStackTrace();
        openMainAndFinish();
        return;
      }
    } else {
      AnalyticsHelper.logFirebaseEvent(this, "free_run_workout", "continue");
      WorkoutActivity.start(this, true, true);
    }
    // True marks that a workout is continuing; finishWorkoutSession writes false instead.
    PrefsHelper.putBoolean2(this, "workout_memento", true);
    closeActivity();
  }

}
