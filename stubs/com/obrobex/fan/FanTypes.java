// Stand-in for com.obrobex.fan.FanTypes (the maker's Facebook Audience Network adapter, served by
// no registry): only the channel-name constants that AdConfig and AdFilter use.
package com.obrobex.fan;

public class FanTypes {
    public static final String BANNER = "FanBanner";
    public static final String NATIVE = "FanNative";
    public static final String INTERSTITIAL = "FanInterstitial";
    public static final String VIDEO = "FanVideo";
}
