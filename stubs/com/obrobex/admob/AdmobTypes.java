// Stand-in for com.obrobex.admob.AdmobTypes (the maker's AdMob adapter, served by no registry):
// only the channel-name constants that AdConfig and AdFilter use.
package com.obrobex.admob;

public class AdmobTypes {
    public static final String BANNER = "AdmobBanner";
    public static final String NATIVE = "AdmobNative";
    public static final String INTERSTITIAL = "AdmobInterstitial";
    public static final String VIDEO = "AdmobVideo";
}
