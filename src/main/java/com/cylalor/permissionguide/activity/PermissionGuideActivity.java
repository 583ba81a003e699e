/*
 * Shows the guide held in PermissionGuideManager.currentGuide by inflating its layoutRes into a
 * ViewStub. For the two Huawei layouts and the Xiaomi layout it fills in the configured app name
 * and icon. For the common Samsung layout it loads pages from the cache folder into a ViewPager
 * with an indicator and previous, next and setup buttons. With no pages, it either opens settings
 * right away or shows a three-step text guide. Setup launches guide.intent, and opening, setup,
 * close and each launch outcome are logged through EventLogger under "category_index_label".
 */
package com.cylalor.permissionguide.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.cylalor.permissionguide.PermissionGuideManager;
import com.cylalor.permissionguide.R;
import com.cylalor.permissionguide.utils.EventLogger;
import com.cylalor.permissionguide.utils.GuideHelper;
import com.cylalor.permissionguide.utils.RomUtils;
import com.cylalor.permissionguide.widget.viewpager.GuidePage;
import com.cylalor.permissionguide.widget.viewpager.GuidePageView;
import com.cylalor.permissionguide.widget.viewpager.PageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

import unnamed.GuideInfo;

/**
 * 通用的系统权限设置引导页
 */
public class PermissionGuideActivity extends AppCompatActivity {

    /**
     * Copied from the manager in onCreate; null leads to an immediate finish.
     */
    GuideInfo guide;// 当前 guide

    /**
     * Stays null for the Huawei and Xiaomi layouts; onResume treats null as meaning the guide is
     * not a paged one. The common-text branch assigns it even though it hides it.
     */
    ViewPager viewPager = null;
    /**
     * Set by the setup button, so onResume can close the screen when the user comes back from
     * settings.
     */
    boolean setupClicked = false; //标记用户是否点击过 去设置，在 onResume 中使用

    /**
     * Stays -1 until onCreate copies the guide's layout. onStart uses it to choose the logged
     * type.
     */
    private int layoutRes = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static void handleGuide(Activity context) {
    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener clickListener = new ButtonClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!RomUtils.isHandled(this)) {
            handleGuide(this);
        }
        // The guide must be placed in the manager before this activity starts, because nothing
        // here sets it.
        guide = PermissionGuideManager.getInstance().currentGuide;
        if (guide == null) {
            // 如果是个null ，就直接关闭
            finish();
            return;
        }

        layoutRes = guide.layoutRes;

        // A guide with no layout leaves the activity open with no content view set.
        if (layoutRes == -1) {
            return;
        }

        setContentView(R.layout.pg_activity_permission);


        // 填充资源
        ViewStub stub = findViewById(R.id.stub_import);
        // 要使用的布局
        stub.setLayoutResource(layoutRes);
        // 填充资源布局
        View view = stub.inflate();

        // btn_setup and close must exist in the base layout or in the inflated stub layout,
        // because findViewById searches the whole activity.
        findViewById(R.id.btn_setup).setOnClickListener(clickListener);
        findViewById(R.id.close).setOnClickListener(clickListener);

        // The step text is a format string that takes the app name, so the name appears both in
        // the step and in its own label.
        if (layoutRes == R.layout.pg_dialog_pm_huawei_guide) {
            TextView tvStep2 = view.findViewById(R.id.tv_step2);

            tvStep2.setText(getString(R.string.pg_permission_guide_huawei_popup_2, PermissionGuideManager.getInstance().config.appName));
            TextView tvAppName = view.findViewById(R.id.tv_appname);
            tvAppName.setText(PermissionGuideManager.getInstance().config.appName);

            ImageView ivIcon = view.findViewById(R.id.iv_icon);
            ivIcon.setImageResource(PermissionGuideManager.getInstance().config.iconRes);

        } else if (layoutRes == R.layout.pg_dialog_pm_huawei_protect_app_guide) {
            TextView tvStep2 = view.findViewById(R.id.tv_step);
            tvStep2.setText(getString(R.string.pg_permission_guide_huawei_protect, PermissionGuideManager.getInstance().config.appName));
            TextView tvAppName = view.findViewById(R.id.tv_appname);
            tvAppName.setText(PermissionGuideManager.getInstance().config.appName);

            ImageView ivIcon = view.findViewById(R.id.iv_icon);

            ivIcon.setImageResource(PermissionGuideManager.getInstance().config.iconRes);
        } else if (layoutRes == R.layout.pg_dialog_pm_xiaomi_guide) {
            TextView tvAppName = view.findViewById(R.id.tv_appname);
            tvAppName.setText(PermissionGuideManager.getInstance().config.appName);
            ImageView ivIcon = view.findViewById(R.id.iv_icon);

            ivIcon.setImageResource(PermissionGuideManager.getInstance().config.iconRes);
        } else if (layoutRes == R.layout.pg_samsung_guide_common) {
            // Must be set before loadPages, which passes it to parsePages.
            guideIndex = guide.index;
            List<GuidePage> pages = loadPages(new File(PermissionGuideManager.getInstance().cacheDir));

            if (pages.size() == 0) {
                // With no pages and no common guide, the user goes straight to the settings intent
                // and this screen closes.
                if (!guide.showCommonGuide) {
                    //如果没有guide，直接关闭
                    openSettings(true);
                    finish();
                } else {
                    // 通用说明
                    ((LinearLayout) view.findViewById(R.id.pg_battery_common_layout)).setVisibility(View.VISIBLE);
                    viewPager = view.findViewById(R.id.pg_guide_view_pager);
                    viewPager.setVisibility(View.GONE);
                    TextView tip1 = view.findViewById(R.id.pg_battery_opt_tip_1);
                    TextView tip2 = view.findViewById(R.id.pg_battery_opt_tip_2);
                    TextView tip3 = view.findViewById(R.id.pg_battery_opt_tip_3);

                    // The two extra arguments are the opening and closing HTML tags that wrap the
                    // highlighted words in bold orange. Step 2 also gets the app name.
                    String step1 = getResources().getString(R.string.pg_battery_common_guide_step_1, "<font color = \"#FFAC00\"><b>", "</b></font>");
                    String step2 = getResources().getString(R.string.pg_battery_common_guide_step_2, "<font color = \"#FFAC00\"><b>", "</b></font>", PermissionGuideManager.getInstance().config.appName);
                    String step3 = getResources().getString(R.string.pg_battery_common_guide_step_3, "<font color = \"#FFAC00\"><b>", "</b></font>");

                    // API 24 added the flags overload of Html.fromHtml; older versions use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        step1 = passThrough(step1);
                        tip1.setText(Html.fromHtml(step1, Html.FROM_HTML_MODE_LEGACY));
                        step2 = passThrough(step2);
                        tip2.setText(Html.fromHtml(step2, Html.FROM_HTML_MODE_LEGACY));
                        step3 = passThrough(step3);
                        tip3.setText(Html.fromHtml(step3, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        step1 = passThrough(step1);

                        tip1.setText(Html.fromHtml(step1));
                        step2 = passThrough(step2);

                        tip2.setText(Html.fromHtml(step2));
                        step3 = passThrough(step3);

                        tip3.setText(Html.fromHtml(step3));
                    }

                    // The text guide has a single screen, so next is hidden and the setup button
                    // gets the common-guide label.
                    TextView nextBtn = view.findViewById(R.id.layout_vp_next);
                    nextBtn.setVisibility(View.GONE);
                    TextView toSettingBtn = view.findViewById(R.id.btn_setup);
                    toSettingBtn.setVisibility(View.VISIBLE);
                    toSettingBtn.setText(R.string.pg_battery_common_guide_setup);
                }
            } else {
                setupPages(view, pages);
            }
        }
    }

    private String passThrough(String value) {
        return value;
    }

    // 如果点击了设置，用户权限开启成功后返回到这个页面的话，再自动关闭当前页面
    @Override
    protected void onResume() {
        super.onResume();
        // Finishes only for layouts without a pager. A paged guide stays open after the user
        // returns from settings.
        if (viewPager == null && setupClicked) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String type = "";
        // The common Samsung layout is logged as resource-based ("资源"); every other layout is
        // logged as built-in ("内置").
        if (layoutRes == com.cylalor.permissionguide.R.layout.pg_samsung_guide_common) {
            type = "资源";
        } else {
            type = "内置";
        }
        if (guide != null) {
            EventLogger.getInstance().logEvent(this, "PGuide", guide.category + "_" + guide.index + "_" + guide.label, "open-" + type, null);

        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * With true, it rewinds any pager to its first page, then starts the guide's intent and logs
     * success. If the launch throws, it logs failure plus the exception class name. With false, it
     * only closes the screen.
     */
    private void openSettings(boolean settings) {

        if (settings) {
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }

            try {
                startActivity(guide.intent);
                if (guide != null) {

                    EventLogger.getInstance().logEvent(this, "PGuide", guide.category + "_" + guide.index + "_" + guide.label, "setup-success", null);
                }

            } catch (Exception e) {
                e.printStackTrace();
                EventLogger.getInstance().logEvent(this, "PGuide", guide.category + "_" + guide.index + "_" + guide.label, "setup-failed", null);
                EventLogger.getInstance().logEvent(this, "PGuide", guide.category + "_" + guide.index + "_" + guide.label, "exception-" + e.getClass().getName(), null);
            }
        } else {
            finish();
        }

    }

    /**
     * Handles only the setup and close buttons. Both log their click before acting, and setup also
     * marks setupClicked before launching settings.
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_setup) {
                if (guide != null) {

                    EventLogger.getInstance().logEvent(PermissionGuideActivity.this, "PGuide", guide.category + "_" + guide.index + "_" + guide.label, "setup", null);
                }
                setupClicked = true;
                openSettings(true);
            } else if (v.getId() == R.id.close) {
                if (guide != null) {

                    EventLogger.getInstance().logEvent(PermissionGuideActivity.this, "PGuide", guide.category + "_" + guide.index + "_" + guide.label, "close", null);
                }
                openSettings(false);
            }
        }
    }



    /*============================================ ROM 引导 ===================================================*/
    private int guideIndex;

    /**
     * 设置 ViewPager
     */
    private void setupPages(View view, List<GuidePage> pages) {
        // Builds the adapter on the pager and fills it from pages through GuidePageFactory. The
        // indicator is attached after the pages are set, so it sees the final count.
        viewPager = view.findViewById(R.id.pg_guide_view_pager);
        PageAdapter<GuidePageView> adapter = new PageAdapter<GuidePageView>(viewPager);
        CircleIndicator indicator = view.findViewById(R.id.guide_page_indicator);
        adapter.setPages(pages, new GuidePageFactory(PermissionGuideActivity.this));
        indicator.setViewPager(viewPager);

        View toSettingBtn = view.findViewById(R.id.btn_setup);

        View previousBtn = view.findViewById(R.id.iv_previous);
        View nextBtn = view.findViewById(R.id.layout_vp_next);
        previousBtn.setOnClickListener(new PreviousClickListener(PermissionGuideActivity.this));
        nextBtn.setOnClickListener(new NextClickListener(PermissionGuideActivity.this));
        // A one-page guide needs the setup button shown here, since page-change callbacks only
        // update the buttons when a page is selected.
        if (pages.size() == 1) {
            // 页面为单页的时候，无需滑动切换，并且只有设置按钮
            previousBtn.setVisibility(View.GONE);
            nextBtn.setVisibility(View.GONE);
            toSettingBtn.setVisibility(View.VISIBLE);
        }

        // Added last, so the button visibility follows every page selected after setup.
        viewPager.addOnPageChangeListener(new PageChangeListener(PermissionGuideActivity.this, previousBtn, toSettingBtn, nextBtn));


    }

    /**
     * 加载引导页
     */
    private List<GuidePage> loadPages(File localPath) {

        // Starts empty and is filled by parsePages from the JSON read out of localPath. Only
        // entries matching guideIndex are passed to parsePages, so the list can come back empty.
        ArrayList<GuidePage> pages = new ArrayList<>();

        /*================= 解析 json ===================*/
        JSONObject json = GuideHelper.getInstance().readJson(localPath);
        GuideHelper.getInstance().parsePages(json, pages, localPath, guideIndex);
        return pages;
    }
}
