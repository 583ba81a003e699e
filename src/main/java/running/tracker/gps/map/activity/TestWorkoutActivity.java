/*
 * Debug screen for exercising workout features. Each switch, button and row gets its own listener
 * class that holds this activity. Mock and selected-location switches start from DebugConfig, the
 * move-detection switch from the static field here, and the VIP switch from the real purchase
 * status. The three workout inputs are reset to 0 on each initData, and the static mock location
 * count is displayed. Listeners can call showFixIssueDialog to start the permission guide.
 */
package running.tracker.gps.map.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.gses.paobujilu.R;

import running.tracker.gps.map.base.BaseActivity;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.PermissionGuideManager;
import running.tracker.gps.map.utils.PrefsHelper;

import unnamed.DebugConfig;
import unnamed.FirstGuideDialog;

/**
 * 测试一些过程
 *
 */
public class TestWorkoutActivity extends BaseActivity {
  private SwitchCompat mockLocationSwitch;
  private SwitchCompat selectLocationSwitch;
  private SwitchCompat detectMoveSwitch;
  private SwitchCompat vipSwitch;
  /**
   * Non-private, unlike most views here, so other classes in the package can reach it.
   */
  TextView locationNumText;
  private Button locationDoubleButton;
  private Button locationAndroidButton;
  private Button locationGoogleButton;
  private LinearLayout addWaterHistoryLayout;
  private LinearLayout addWeightHistoryLayout;
  private LinearLayout showWelcomeLayout;
  private LinearLayout showWaterReminderLayout;
  private LinearLayout showSelectGoalLayout;
  private TextView languageText;
  /**
   * These three inputs are non-private like locationNumText, so package classes can read them.
   */
  EditText workoutTimeEdit;
  EditText workoutNumEdit;
  EditText workoutMapNumEdit;
  private Button addButton;
  private Button addHistoryButton1;
  private Button addHistoryButton2;

  /**
   * Static, so the value outlives this activity and is restored into its switch on every start.
   */
  public static boolean detectMoveEnabled;
  /**
   * Static count shown in locationNumText when the screen starts.
   */
  public static int mockLocationCount;

  @Override
  public int getLayoutResId() {
    return R.layout.activity_testworkout;
  }

  @Override
  public void initStatusBar() {
    getSupportActionBar().setTitle("Test workout");
  }

  @Override
  public void initViews() {
    mockLocationSwitch = findViewById(R.id.switch_m_loc);
    workoutTimeEdit = findViewById(R.id.workout_time_et);
    workoutNumEdit = findViewById(R.id.workout_num_et);
    workoutMapNumEdit = findViewById(R.id.workout_mapnum_et);
    addButton = findViewById(R.id.add_button);
    addHistoryButton1 = findViewById(R.id.add_history_1);
    addHistoryButton2 = findViewById(R.id.add_history_2);
    selectLocationSwitch = findViewById(R.id.switch_select_location);
    locationNumText = findViewById(R.id.location_num);
    locationDoubleButton = findViewById(R.id.location_double);
    locationAndroidButton = findViewById(R.id.location_android);
    locationGoogleButton = findViewById(R.id.location_google);
    languageText = findViewById(R.id.test_language_tv);
    detectMoveSwitch = findViewById(R.id.switch_select_detectmove);
    vipSwitch = findViewById(R.id.switch_vip);
    addWaterHistoryLayout = findViewById(R.id.add_water_history_ll);
    addWeightHistoryLayout = findViewById(R.id.add_weight_history_ll);
    showWelcomeLayout = findViewById(R.id.show_welcome_ll);
    showWaterReminderLayout = findViewById(R.id.show_water_reminder_ll);
    showSelectGoalLayout = findViewById(R.id.show_select_goal_ll);
  }

  @Override
  public void initData() {
    resetInputs();
    // Switch states are restored before their listeners are attached, so restoring does not fire
    // the listeners.
    if (DebugConfig.mockLocationEnabled) {
      mockLocationSwitch.setChecked(true);
    } else {
      mockLocationSwitch.setChecked(false);
    }
    if (DebugConfig.selectLocationEnabled) {
      selectLocationSwitch.setChecked(true);
    } else {
      selectLocationSwitch.setChecked(false);
    }
    mockLocationSwitch.setOnCheckedChangeListener(new TestSimulationCheckListener(this));
    selectLocationSwitch.setOnCheckedChangeListener(new TestFlagCheckListener(this));
    addButton.setOnClickListener(new TestWorkoutStartListener(this));
    addHistoryButton1.setOnClickListener(new TestWorkoutRunListener(this));
    addHistoryButton2.setOnClickListener(new TestWorkoutStartClickListener(this));
    // Concatenating with a string turns the count into text; setText(int) would instead look up a
    // resource id.
    locationNumText.setText("" + mockLocationCount);
    locationDoubleButton.setOnClickListener( new TestWorkoutResetClickListener(this));
    locationAndroidButton.setOnClickListener( new TestWorkoutSetOneClickListener(this));
    locationGoogleButton.setOnClickListener(new TestWorkoutSetTwoClickListener(this));
    detectMoveSwitch.setChecked(detectMoveEnabled);
    detectMoveSwitch.setOnCheckedChangeListener(new TestWorkoutCheckListener(this));
    // The VIP switch mirrors the actual purchase status rather than a debug flag.
    vipSwitch.setChecked(PurchaseUtils.isPurchased(this));
    vipSwitch.setOnCheckedChangeListener(new PurchaseToggleListener(this));
    languageText.setOnClickListener( new TestWorkoutRefreshClickListener(this));
    addWaterHistoryLayout.setOnClickListener( new TestWorkoutAddRecordsClickListener(this));
    addWeightHistoryLayout.setOnClickListener( new TestWorkoutAddSamplesClickListener(this));
    showWelcomeLayout.setOnClickListener( new TestWorkoutGuideClickListener(this));
    showWaterReminderLayout.setOnClickListener( new TestWorkoutActionClickListener(this));
    showSelectGoalLayout.setOnClickListener( new TestWorkoutDialogClickListener(this));
  }

  /**
   * 重置输入框格式
   */
  private void resetInputs() {
    // Each workout input starts at 0.
    workoutTimeEdit.setText("0");
    workoutNumEdit.setText("0");
    workoutMapNumEdit.setText("0");
  }

  /**
   * Starts the guide only when shouldShowGuide allows it. It then records in prefs that the
   * fix-issue guide was shown and sets the killed status to 2.
   */
  final void showFixIssueDialog() {
    PermissionGuideManager guideManager = PermissionGuideManager.getInstance(this);
    if (guideManager.shouldShowGuide(this)) {
      guideManager.startGuide(this, new FirstGuideDialog(this, false), true, true, false);
      PrefsHelper.putBoolean2(this, "key_fix_issue_showed", true);
      PrefsHelper.putInt2(this, "key_killed_status", 2);
    }
  }
}
