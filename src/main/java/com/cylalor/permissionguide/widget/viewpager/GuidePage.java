package com.cylalor.permissionguide.widget.viewpager;

/**
 * One step of a guide: a picture file (may be null) and its text.
 */
public class GuidePage {
    public final String imagePath;
    public final String text;

    public GuidePage(String imagePath, String text) {
        this.imagePath = imagePath;
        this.text = text;
    }
}
