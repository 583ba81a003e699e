package com.cylalor.permissionguide.widget.viewpager;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylalor.permissionguide.R;

/**
 * Shows one guide page: its picture above its text.
 */
public class GuidePageView {

    public View createView(ViewGroup container, GuidePage page) {
        Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.pg_guide_page, container, false);
        ImageView image = view.findViewById(R.id.pg_page_image);
        if (page.imagePath != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(page.imagePath));
        } else {
            image.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.pg_page_text)).setText(page.text);
        return view;
    }
}
