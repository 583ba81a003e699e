/*
 * Common activity base that fixes the creation order, wraps every activity context with the saved
 * language, counts started activities and manages at most one native ad. onCreate sets the layout,
 * binds an optional toolbar, then calls initViews, initData and initStatusBar in that order. Ads
 * are handled from onResume through refreshAd, which either tears everything down for purchased
 * users or builds an AdLoader whose loaded view reaches an AdViewListener via
 * BaseActivityViewListener. A stopped flag, set after state saving or onStop, swallows back
 * presses and key events until the activity starts or resumes again.
 */
package running.tracker.gps.map.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gses.paobujilu.R;

import java.util.ArrayList;
import java.util.List;

import running.tracker.gps.map.iap.purchase.PurchaseUtils;
import running.tracker.gps.map.utils.CrashLogger;
import running.tracker.gps.map.utils.LanguageUtils;
import running.tracker.gps.map.utils.RemoteConfigFlags;

import unnamed.AdConfigUtils;
import unnamed.AdLoader;
import unnamed.AdViewList;
import unnamed.AppState;
import unnamed.NativeAdListener;

/**
 * Base class for Activities
 */
public abstract class BaseActivity extends AppCompatActivity {
    public Toolbar toolbar;
    /**
     * Gates refreshAd; it starts false and this class only ever sets it false again, so ads load
     * only where a subclass switches it on.
     */
    public boolean adsEnabled = false;
    public boolean dialogShown = false;
    public boolean resumed = false;
    public StringBuffer logBuffer = new StringBuffer();
    protected Bundle savedState;
    protected String tag = "";
    protected AdLoader adLoader;
    /**
     * Receives a loaded ad view; it may be set before or after the ad arrives, as
     * setAdViewListener handles both cases.
     */
    AdViewListener adViewListener;
    /**
     * Holds the latest ad view from BaseActivityViewListener, so that a listener registered later
     * can still receive it.
     */
    View adView;
    /**
     * Callbacks told to drop a previously shown ad whenever a new ad view is delivered or ads are
     * removed after a purchase.
     */
    List<AdRemoveListener> removeListeners = new ArrayList<>();
    /**
     * True from state saving or onStop until the next onStart, onResume or onCreate; while it is
     * true, back presses and key events are swallowed.
     */
    private boolean stopped;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with LanguageUtils before the framework stores it, so
        // resources resolve through the wrapped context.
        newBase = LanguageUtils.applyLanguage(newBase);
        super.attachBaseContext(newBase);
    }

    public void refreshAd() {
        if (adsEnabled) {
            // For purchased users, every remove listener is notified and then dropped, the ad view
            // is forgotten and the loader destroyed; later calls find no loader to resume.
            if (PurchaseUtils.isPurchased(this)) {
                adView = null;
                if (removeListeners != null) {
                    for (AdRemoveListener removeListener : removeListeners) {
                        if (removeListener != null) {
                            removeListener.onRemove();
                        }
                    }
                    removeListeners.clear();
                }
                if (adLoader != null) {
                    adLoader.destroy(this);
                    adLoader = null;
                }
                return;
            }

            // When this remote flag is off, the method returns before creating a loader; a loader
            // that already exists is left as it is.
            if (!RemoteConfigFlags.isCardBannerEnabled(this)) {
                return;
            }

            // A loader is created only once; later resumes reuse it until onDestroy or the
            // purchase branch releases it.
            if (adLoader == null) {
                NativeAdListener baseViewListener = new BaseActivityViewListener(this);
                AdViewList adViewList = new AdViewList(baseViewListener);
                AdConfigUtils.addSelfNativeAds(this, adViewList);

                adLoader = new AdLoader(this, adViewList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are dropped while stopped is true, because a back press after
        // onSaveInstanceState can make the fragment manager throw IllegalStateException.
        if (!stopped) {
            super.onBackPressed();
        }
    }

    public abstract int getLayoutResId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initStatusBar();

    /**
     * Subclasses return true to leave onCreate right after super.onCreate, which skips the layout,
     * the toolbar and all three init hooks.
     */
    public boolean shouldSkipCreate() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldSkipCreate()) {
            return;
        }

        try {
            // Records the simple class name on ActivityTracker; a failure here is only printed and
            // does not stop creation.
            ActivityTracker.getInstance().currentActivityName = this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(getLayoutResId());
        // Layouts without an R.id.toolbar view get no support action bar, and the toolbar field
        // stays null.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Forces ads off on screens 480 pixels wide or narrower; this runs before initViews and
        // initData, so a subclass that sets adsEnabled in them overrides it.
        if (getResources().getDisplayMetrics().widthPixels <= 480) {
            adsEnabled = false;
        }

        // initData runs after initViews so it can use the views bound there, as
        // WelcomeUserDialogActivity's initData does.
        initViews();
        initData();
        initStatusBar();

        stopped = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the loader and drops the ad view, the listener and all remove listeners, so
        // none of them are kept past destruction.
        if (adLoader != null) {
            adLoader.destroy(this);
            adView = null;
            adLoader = null;
        }
        adViewListener = null;
        removeListeners.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!stopped) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adLoader != null) {
            adLoader.pause();
        }
        resumed = false;
    }

    @Override
    protected void onResume() {
        // refreshAd runs first, so a loader it creates on the first resume is resumed in the same
        // pass.
        refreshAd();

        if (adLoader != null) {
            adLoader.resume();
        }
        super.onResume();

        stopped = false;

        resumed = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // This check passes on every API level AppCompat supports, so stopped is set once the
        // state has been saved.
        if (Build.VERSION.SDK_INT >= 11) {
            stopped = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // AppState's count of started activities: it is incremented here and decremented in
        // onStop.
        AppState.activeCount++;

        // Exceptions and Errors from these logging calls are printed and swallowed, so they cannot
        // interrupt onStart.
        try {
            com.obrobex.firebase_analytics.c.a(this, this.getClass().getSimpleName());
            CrashLogger.getInstance().appendCrashLogAsync(this, "in: " + this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        AppState.activeCount--;
    }

    /**
     * Example: a fragment registers after the ad has loaded; adView is non-null, so the view is
     * removed from its current parent, the remove listeners are told, and the same view goes to
     * the new listener.
     */
    public void setAdViewListener(AdViewListener listener) {
        adViewListener = listener;
        if (adViewListener != null && adView != null) {
            ViewParent parent = adView.getParent();
            if (parent != null) {
                // removeAllViews clears every child of that parent, not only the ad view.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeAllViews();
                }
            }
            for (AdRemoveListener removeListener : removeListeners) {
                if (removeListener != null) {
                    removeListener.onRemove();
                }
            }
            adViewListener.onAdViewReady(adView);
        }
    }

    /**
     * Null listeners are ignored; duplicates are kept and notified once per registration.
     */
    public void addRemoveListener(AdRemoveListener listener) {
        if (listener != null) {
            removeListeners.add(listener);
        }
    }

    public interface AdViewListener {
        void onAdViewReady(View view);
    }

    public interface AdRemoveListener {
        void onRemove();
    }

}
