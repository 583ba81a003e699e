package com.cylalor.permissionguide.widget.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows guide pages in a ViewPager, one view from the factory per page.
 */
public class PageAdapter<V extends GuidePageView> extends PagerAdapter {
    private final ViewPager viewPager;
    private final List<GuidePage> pages = new ArrayList<>();
    private PageFactory<V> factory;

    public PageAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setPages(List<GuidePage> pages, PageFactory<V> factory) {
        this.pages.clear();
        this.pages.addAll(pages);
        this.factory = factory;
        viewPager.setAdapter(this);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = factory.create().createView(container, pages.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
