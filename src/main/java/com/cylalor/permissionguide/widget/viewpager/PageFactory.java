package com.cylalor.permissionguide.widget.viewpager;

/**
 * Makes the view for each page of a PageAdapter.
 */
public interface PageFactory<V extends GuidePageView> {
    V create();
}
