/*
 * Static helpers shared by activities and views. They cover status bar and window flag setup, a
 * flip animation, dialogs for purchase failure, permissions, reminders, similar routes and ad
 * unlocks, rounding and day arithmetic, margin changes, map snapshots and confetti. Stored choices
 * go through PrefsHelper keys. Two static fields hold process-wide state: the new-user flag, read
 * from preferences once, and an avatar bitmap that loadFacebookAvatar reuses when present and
 * clearAvatarCache resets. Many methods return early on a null or finishing activity, and several
 * wrap platform calls in try/catch so that a failure only prints a stack trace.
 */
package running.tracker.gps.map.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.gses.paobujilu.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import running.tracker.gps.map.activity.TTSConfigActivity;
import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.maps.views.LocationTrackerLineView;
import running.tracker.gps.map.plan.utils.PlanTracker;
import running.tracker.gps.map.services.WorkOutService;

import running.tracker.gps.map.utils.AnalyticsHelper;
import unnamed.ConfirmDialog2;
import unnamed.PlanData;
import unnamed.PlanInfo;
import unnamed.PlanTrackerHolder;
import unnamed.PermissionDialog;
import unnamed.ReminderDialog;
import unnamed.SimilarDialog;
import unnamed.ThemedAlertDialog;
import unnamed.WatchAdUnlockDialog;

public class UiUtils {

    /**
     * The value is cached for the life of the process, so a later change to the new_user
     * preference is not seen once the first read has happened.
     */
    private static int newUserState; // 0 not read yet, 1 not a new user, 2 new user
    /**
     * When this is non-null, loadFacebookAvatar shows it directly and skips the network load.
     */
    static Bitmap avatarBitmap;

    public static boolean isNewUser(Context context) {
        if (newUserState == 0) {
            // The preference defaults to true, so a missing key counts as a new user and caches 2.
            newUserState = PrefsHelper.getBoolean2(context, "new_user", true) ? 2 : 1;
        }
        return newUserState == 2;
    }

    public static void setWhiteStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The light status bar icon flag needs API 23. On 21 and 22 the icons stay light, so
            // gray_d6 is used instead of white.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.gray_d6));
            } else {
                window.setStatusBarColor(activity.getResources().getColor(R.color.white));
                // setSystemUiVisibility replaces the whole flag set, so any earlier visibility
                // flags on the decor view are cleared here.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Sets the status bar color from a color resource
     *
     * @param colorRes the color resource to be set
     */
    public static void setStatusBarColorRes(Activity activity, int colorRes, boolean dark) {
        // Resources are read before setStatusBarColor2's null check, so activity must be non-null
        // here.
        setStatusBarColor2(activity, activity.getResources().getColor(colorRes), dark);
    }

    public static void setStatusBarColor2(Activity activity, int color, boolean dark) {
        if (activity == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // dark asks for dark icons on a light bar. The false branch sets only LAYOUT_STABLE,
            // which also drops a previously set light status bar flag because the whole set is
            // replaced.
            if (dark) {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * Appends the "A" marker to the stored permission log once
     *
     * @param activity
     */
    public static void appendPermissionLog(Activity activity) {
        String log = PrefsHelper.getString2(activity, "main_pager_permission_log", "");
        // The marker is added only while no "A" is present: an empty log becomes "A", and "BA"
        // stays "BA".
        if (TextUtils.isEmpty(log) || log.indexOf("A") < 0) {
            PrefsHelper.putStringAsync(activity, "main_pager_permission_log", log + "A");
        }
    }

    public static void clearAnimation(View v) {
        if (v == null) {
            return;
        }
        v.clearAnimation();
    }

    public static void animateFlip(View view) {
        if (view == null) {
            return;
        }
        // Clearing first stops a running flip, so repeated calls restart from the unflipped state
        // instead of stacking animations.
        clearAnimation(view);
        // Scales x from 1 to -1 around the view's centre over one second, mirroring it
        // horizontally; fillAfter keeps the mirrored state when it ends.
        Animation anim = new ScaleAnimation(
                1f, -1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setFillAfter(true);
        Animation anim1 = new ScaleAnimation(
                -1f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim1.setDuration(1000);
        anim1.setFillAfter(true);
        // Each animation's listener gets the view and the opposite animation, linking the forward
        // and backward flips.
        anim.setAnimationListener(new LoopAnimationListener(view, anim1));
        anim1.setAnimationListener(new DelayedLoopAnimationListener(view, anim));
        view.startAnimation(anim);
    }

    /**
     * Returns true only when the dialog was shown. It returns false for a null or finishing
     * activity or when showing throws, for example a BadTokenException once the window is gone.
     */
    public static boolean showPurchaseFailedDialog(Activity context) {
        if (context == null || context.isFinishing()) {
            return false;
        }
        try {
            androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
            builder.setTitle(R.string.purchased_failed_title);
            builder.setMessage(R.string.purchased_failed);
            builder.setPositiveButton(R.string.ttslib_OK, new CancelDialogListener());
            builder.setNegativeButton(R.string.btn_cancel, new DismissDialogListener());
            builder.create();
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static void hideSoftInput(Activity activity) {
        try {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exitApp(Activity activity, Handler handler) {
        // Both arguments must be non-null or nothing happens.
        if (activity == null || handler == null) {
            return;
        }
        // The workout service is stopped and the activity finished before the process kills
        // itself, so no code after this call runs.
        WorkOutService.stop(activity);
        com.zj.lib.tts.g.a().d(activity);
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static int randomInt(int maxInt) {
        Random random = new Random();
        // maxInt must be positive or nextInt throws IllegalArgumentException; the result lies in 0
        // to maxInt - 1.
        return random.nextInt(maxInt);
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null here, which never equals the main looper, so such
        // threads report false.
        return Looper.myLooper() == Looper.getMainLooper();
    }


    public static boolean isTrendsShow(Context context) {
        return PrefsHelper.getBoolean2(context, "key_trends_show", false);
    }


    public static void startTtsConfig(Context activity) {
        Locale locale = LanguageUtils.getSystemLocale(activity);
        com.zj.lib.tts.F.f(activity).r = true;
        com.zj.lib.tts.g.a().a(activity, locale, TTSConfigActivity.class, null);
    }

    public static void showWebGuide(Context context) {
        // The guide manager decides on its own whether to show anything; the flag below only
        // records that this point was reached.
        PermissionGuideManager.getInstance(context).showGuideIfNeeded(context);
        if (!PrefsHelper.getBoolean2(context, "key_web_guide_showed", false)) {
            PrefsHelper.putBoolean2(context, "key_web_guide_showed", true);
        }
    }

    public static boolean isPlanTrackerActive() {
        PlanTracker tracker = PlanTrackerHolder.tracker;
        // Returns false when no tracker is held.
        return tracker != null && tracker.isActive();
    }

    public static void showDeleteDialog(Context context, DialogInterface.OnClickListener confirmListener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new ThemedAlertDialog.Builder(context);
        builder.setTitle(R.string.delete);
        builder.setMessage(context.getString(R.string.discard_activity_des));
        builder.setPositiveButton(context.getString(R.string.delete), confirmListener);
        // A null listener makes Cancel just dismiss the dialog; only Delete runs confirmListener.
        builder.setNegativeButton(context.getString(R.string.btn_cancel), null);
        builder.create().show();
    }

    /**
     * 获取绘制bitmap
     */
    public static Bitmap createDrawableBitmap(Context context, int drawableId, int width, int height) {
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // -1 for either size means use the drawable's intrinsic size. Drawables without one report
        // -1 themselves, so pass explicit sizes for those or createBitmap rejects the non-positive
        // value.
        if (width == -1) {
            width = drawable.getIntrinsicWidth();
        }
        if (height == -1) {
            height = drawable.getIntrinsicHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched to the whole bitmap, so a 24x24 icon drawn with width -1 and
        // height 48 fills a 24x48 bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Lets the layout extend into the display cutout on Android P and above
     *
     * @param activity
     */
    public static void setDisplayCutoutMode(Activity activity) {
        try {
            // A no-op below Android P. Catching Throwable means a failure here only prints and
            // never stops the caller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setAttributes(lp);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setTransparentStatusBar(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (dark) {
                // LAYOUT_FULLSCREEN lets content draw under the status bar in both branches; dark
                // also requests dark status bar icons.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            // The translucent flag is cleared because while it is set the window ignores the
            // colour given to setStatusBarColor.
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                // Before API 23 the dark icon flag has no effect, so a light content area behind
                // the bar gets gray_d6 to stay readable.
                if (dark) {
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.gray_d6));
                } else {
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
    }

    public static void setWindowFlag(Activity activity, int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // Sets or clears only the given bits and then reapplies the attributes. For example,
            // flags 0b1010 with bits 0b0010 turned off become 0b1000.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public static boolean isSmallScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The value is the screen height in dp, despite the variable name. 800 px at density 2
        // gives 400 dp and counts as small; 1280 px gives 640 dp and does not.
        float dpWidth = dm.heightPixels / dm.density;
        return dpWidth <= 480.0f;
    }

    public static int roundToNearestIntHalfUp(float value) {
        // The float is widened to double exactly and HALF_UP rounds ties away from zero, so 2.5f
        // gives 3 and -2.5f gives -3.
        return (new BigDecimal((double) value)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }


    public static float roundTo(float value, int keep) {
        // BigDecimal sees the float's exact binary value. 0.45f is stored just below 0.45, so
        // roundTo(0.45f, 1) gives 0.4, not 0.5.
        return (new BigDecimal((double) value)).setScale(keep, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static int roundHalfUp(float value) {
        // Rounds like roundToNearestIntHalfUp, then casts the whole-number float result to int.
        return (int) new BigDecimal(value).setScale(0, RoundingMode.HALF_UP).floatValue();
    }


    public static long getLocalDayIndex(long milliseconds) {
        // Adds the default time zone's offset at that instant, daylight saving included, and
        // divides by the length of a day to get a local day number. With a +8 h offset, 72,000,000
        // ms becomes 100,800,000 ms, which is day 1.
        return (milliseconds + TimeZone.getDefault().getOffset(milliseconds)) / 86400000;
    }

    /**
     * Midnight in UTC+8 of the UTC calendar day that contains the given time
     */
    public static long getDayStartMillis(long time) {
        Date date = new Date(time);
        // The modulo floors to the start of the UTC day before the 8 hour shift. For 100,000,000
        // ms, the remainder is 13,600,000, so the result is 86,400,000 minus 28,800,000, which is
        // 57,600,000.
        return date.getTime() - date.getTime() % 86400000L - 28800000L;
    }

    public static boolean isSameDay(long time1, long time2) {
        long timeDiffMillis = time1 - time2;
        // Times a full day or more apart are rejected without any time zone work. Closer pairs
        // compare their local day numbers, so 23:30 and 00:30 local time are different days even
        // though they are one hour apart.
        if (timeDiffMillis < 86400000 && timeDiffMillis > -86400000) {
            long day1 = getLocalDayIndex(time1);
            long day2 = getLocalDayIndex(time2);
            return day1 == day2;
        }
        return false;
    }


    /**
     * Adds the given value to the view's top margin
     */
    public static void addTopMargin(View view, int addedMargin) {
        // A no-op below Lollipop. The margin is added, not set, so two calls of 24 px on a zero
        // margin leave 48 px.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams oldLp = view.getLayoutParams();
        // Only these five layout param types are changed; any other parent type leaves the view as
        // it was.
        if (oldLp instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) oldLp;
            if (lp == null) {
                return;
            }
            lp.topMargin += addedMargin;
            view.setLayoutParams(lp);
        } else if (oldLp instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) oldLp;
            if (lp == null) {
                return;
            }
            lp.topMargin += addedMargin;
            view.setLayoutParams(lp);
        } else if (oldLp instanceof CollapsingToolbarLayout.LayoutParams) {
            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) oldLp;
            if (lp == null) {
                return;
            }
            lp.topMargin += addedMargin;
            view.setLayoutParams(lp);
        } else if (oldLp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) oldLp;
            if (lp == null) {
                return;
            }
            lp.topMargin += addedMargin;
            view.setLayoutParams(lp);
        } else if (oldLp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) oldLp;
            if (lp == null) {
                return;
            }
            lp.topMargin += addedMargin;
            view.setLayoutParams(lp);
        }
    }

    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        try {
            // Every Throwable, ActivityNotFoundException included, is swallowed, so the caller
            // gets no signal that nothing opened.
            context.startActivity(intent);
        } catch (Throwable e) {
        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // NEW_TASK is needed because context may be a non-activity context, which cannot start an
        // activity without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The package URI points the settings screen at this app's own details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        startActivitySafely(context, intent);
    }

    public static boolean requestPermissionIfNeeded(Activity activity, String permission, int requestCode, boolean shouldEnable) {
        // Returns true when the permission is missing and PermissionDialog was shown, passing
        // shouldEnable, permission and requestCode to its click listener. Returns false when the
        // permission is already granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            new PermissionDialog(activity, new PermissionClickListener(shouldEnable, activity, permission, requestCode)).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the text, or an empty text when it is null or empty
     */
    public static void setTextSafely(TextView view, String text) {
        if (view == null) {
            return;
        }
        // Null and empty text both clear the view instead of leaving old text in place.
        if (TextUtils.isEmpty(text)) {
            view.setText("");
        } else {
            view.setText(text);
        }
    }

    public static void setProgressText(TextView tv, int value1, int value2) {
        SpannableString ss = new SpannableString(value1 + "/" + value2);
        // The tint starts at character index 1. For "3/10", the "3" keeps the view's own colour
        // and "/10" is drawn in half-transparent white.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#80ffffff")), 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Get the joined string of choice items
     *
     * @param allChoice     All choice string
     * @param checkedList   The checked status of the choice items
     */
    public static String joinSelected(boolean[] checkedList, String[] allChoice) {
        StringBuilder currentSelection = new StringBuilder(64);
        // Walks the flags and joins the labels at checked positions. For [true, false, true] with
        // A, B, C the result is "A, C"; with nothing checked it is "". allChoice must cover every
        // checked index.
        for (int i = 0; i < checkedList.length; ++i) {
            if (checkedList[i]) {
                if (currentSelection.length() > 0) {
                    currentSelection.append(", ");
                }
                currentSelection.append(allChoice[i]);
            }
        }
        return currentSelection.toString();
    }

    public static int getGenderIcon(Context context) {
        // Code 1 gives the male icon; any other code gives the woman icon.
        return WorkoutUtils.getGenderCode(context) == 1 ? R.drawable.ic_male_small : R.drawable.ic_woman_small;
    }

    public static void loadFacebookAvatar(Activity activity, int avatarWidth, ImageView iv) {
        try {
            if (avatarBitmap == null) {
                // With no logged-in access token, getCurrentAccessToken returns null; the
                // dereference throws, is caught below, and iv is left unchanged.
                String url = "https://graph.facebook.com/" + AccessToken.getCurrentAccessToken().getUserId() +
                        "/picture?type=square&height=" + avatarWidth + "&width=" + avatarWidth;
                // Requests a square image of avatarWidth pixels. The gender icon shows while
                // loading and on failure, and the bitmap is delivered through a BitmapTarget that
                // wraps iv.
                Glide.with(activity).load(url).asBitmap().override(avatarWidth, avatarWidth)
                        .placeholder(getGenderIcon(activity))
                        .error(getGenderIcon(activity))
                        .into(new BitmapTarget(iv));
            } else {
                iv.setImageBitmap(avatarBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearAvatarCache() {
        avatarBitmap = null;
    }

    public static boolean showBlackFridayDialog(final AppCompatActivity activity, final ConfirmDialog2.ConfirmCallback callback) {
        // Shown at most once per install, and only to non-new users without a purchase while the
        // remote flag is on. Returns true only when the dialog was actually shown.
        if (RemoteConfigFlags.isBlackFridayEnabled(activity) && !isNewUser(activity)
                && (!PurchaseUtils.isPurchased(activity))) {
            //show black friday dialog
            if (PrefsHelper.getBoolean2(activity, "show_2019_black_friday", false)) {
                return false;
            }
            final ConfirmDialog2 confirmDialog = new ConfirmDialog2();
            confirmDialog.setCallback(new ConfirmDialogListener(activity, confirmDialog, callback));

            confirmDialog.show(activity.getSupportFragmentManager(), "DialogLoginLead");
            AnalyticsHelper.logFirebaseEvent(activity, "活动页面弹窗10.22", "iap展示量");
            // Written after show, so a later call sees the flag and returns false at the earlier
            // check.
            PrefsHelper.putBoolean2(activity, "show_2019_black_friday", true);
            return true;
        }
        return false;
    }

    public static void showSimilarDialog(final AppCompatActivity activity, int matchCount, String routeName) {
        final SimilarDialog dialog = new SimilarDialog();
        dialog.setContent(matchCount, routeName);
        dialog.setCallback(new SimilarDialogCallback(activity, dialog));

        dialog.show(activity.getSupportFragmentManager(), "DialogLoginLead");
        // The flag is stored on every call; this method does not read it.
        PrefsHelper.putBoolean2(activity, "key_similar_dialog", true);
    }

    public static boolean showRewardDialogIfNeeded(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (ReminderUtils.isReminderSeen(activity)) {
            return false;
        }
        // Marked as seen before showing, so the reminder counts as shown even if the user
        // dismisses it without acting.
        ReminderUtils.markReminderSeen(activity);
        new ReminderDialog(activity, new ReminderDialogListener(activity)).show();
        return true;
    }

    /**
     * This method is used to show snackbar with icon.
     *
     * @param contentView this is a page's contentView.
     * @param text        the text of snackbar .
     * @param duration    the duration of snack bar,it's a constant.
     */
    public static void showSnackbarWithIcon(View contentView, String text, int duration) {
        Snackbar snackbar = Snackbar.make(contentView, text, duration);
        // Icon setup is inside try, so an unexpected snackbar layout just gives a plain snackbar;
        // show stays outside, so the message still appears.
        try {
            View snackbarView = snackbar.getView();
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            int margin = DensityUtils.dp2px(contentView.getContext(), 12.0f);
            textView.setCompoundDrawablePadding(margin);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_loading_failed, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        snackbar.show();
    }

    public static void showWatchAdUnlockDialog(Activity activity, androidx.fragment.app.FragmentManager fm, UnlockManager unlockManager, View bgContainer, int triggerType, int triggerAction, PlanInfo planInfo, PlanData planData, boolean planUnlocked) {
        // The show event is logged only for plans that are still locked; all trigger and plan
        // arguments pass unchanged to the dialog listener.
        if (!planUnlocked) {
            AnalyticsHelper.logFirebaseEvent(activity, "激励视频销售情况10.22", "激励弹窗展示量");
        }
        final WatchAdUnlockDialog dialog = new WatchAdUnlockDialog();
        dialog.setListener(new PurchaseDialogListener(dialog, activity, planUnlocked, triggerType, unlockManager,
                bgContainer, triggerAction, planInfo, planData));
        dialog.show(fm, "DialogWatchAdUnlock");
    }

    public static GradientDrawable createGradientDrawable(int[] gradientInfo) {
        // Expects {orientation, startColor, endColor}. Null or any other length returns null.
        if (gradientInfo == null || gradientInfo.length != 3) {
            return null;
        }

        GradientDrawable.Orientation orientation;
        // 0 means top to bottom; every other value, 1 included, gives left to right.
        if (gradientInfo[0] == 0) {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        } else if (gradientInfo[0] == 1) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        } else {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        int[] colors = new int[]{gradientInfo[1], gradientInfo[2]};
        return new GradientDrawable(orientation, colors);

    }

    public static void setGradientBackground(View view, int[] gradientInfo, float cornerRadius) {
        if (gradientInfo != null) {
            GradientDrawable drawable = createGradientDrawable(gradientInfo);
            if (drawable != null) {
                // Eight values set an x and y radius for each of the four corners, so all corners
                // get the same rounding. Invalid gradientInfo leaves the view's background
                // untouched.
                drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                view.setBackground(drawable);
            }
        }
    }

    public static void takeSnapshot(LocationTrackerLineView trackerView, GoogleMap.SnapshotReadyCallback callback) {
        if (trackerView == null) {
            return;
        }
        // A view with no size, not visible, or with its map not loaded cannot be captured, so the
        // callback gets null at once.
        if (trackerView.getWidth() <= 0 || trackerView.getHeight() <= 0
                || trackerView.getVisibility() != View.VISIBLE || !trackerView.isMapLoaded()) {
            if (callback != null) {
                callback.onSnapshotReady(null);
            }
            return;
        }
        SingleSnapshotCallback snapshotCallBack = new SingleSnapshotCallback(callback);
        trackerView.snapshot(snapshotCallBack);

        // The map snapshot and the runnable posted 800 ms later both receive the same
        // SingleSnapshotCallback wrapper around callback.
        trackerView.postDelayed(new SnapshotCallbackRunnable(snapshotCallBack), 800);
    }

    public static void showConfetti(KonfettiView confettiView, Runnable endRunnable) {
        if (confettiView == null || confettiView.getContext() == null) {
            return;
        }
        ParticleSystem party = confettiView.build();
        party.addColors(new int[]{
                confettiView.getContext().getResources().getColor(R.color.lt_yellow),
                confettiView.getContext().getResources().getColor(R.color.lt_orange),
                confettiView.getContext().getResources().getColor(R.color.lt_purple),
                confettiView.getContext().getResources().getColor(R.color.lt_pink)});
        party.setDirection(0.0, 359.0);
        party.setSpeed(4f, 9f);
        party.setFadeOutEnabled(true);
        party.setTimeToLive(1800L);
        party.addShapes(new Shape[]{Shape.RECT, Shape.CIRCLE});
        party.addSizes(new Size[]{new Size(12, 6f)});
        party.setPosition(-50f, confettiView.getContext().getResources().getDisplayMetrics().widthPixels + 50f, -50f, -50f);
        // Emits 200 particles per second on screens wider than 720 px and 100 otherwise, for 2000
        // ms. Each particle lives 1800 ms and fades out.
        party.streamFor(confettiView.getContext().getResources().getDisplayMetrics().widthPixels > 720 ? 200 : 100, 2000L);
        if (endRunnable != null) {
            // endRunnable runs after 1000 ms, while the stream is still emitting.
            confettiView.postDelayed(endRunnable, 1000);
        }
    }

}
