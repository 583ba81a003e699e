package com.cylalor.permissionguide.activity;

import com.cylalor.permissionguide.widget.viewpager.GuidePageView;
import com.cylalor.permissionguide.widget.viewpager.PageFactory;

/**
 * Gives the page adapter a new, empty GuidePageView for each page it builds; the stored activity
 * is not used when creating it.
 */
class GuidePageFactory implements PageFactory<GuidePageView> {
    final PermissionGuideActivity activity;

    GuidePageFactory(PermissionGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public GuidePageView create() {
        return new GuidePageView();
    }
}
