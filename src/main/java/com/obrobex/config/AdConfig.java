/*
 * Builds, for one ad placement, the list of AdChannel entries a caller tries, each pairing a
 * network type constant, a tag ("h", "r" or "n") and an AdUnitConfig holding a unit id plus extra
 * params. Each public getter fixes a position key and the id sets for its placement, then hands
 * them to one of three private builders: native/banner, interstitial or video. Each builder
 * appends its channels in a fixed default order and passes the list to AdFilter, which reorders or
 * trims it by a JSON order string. That string is the caller's admobConfigOrder when non-empty,
 * otherwise the one AppConfigUtil stores for the position key.
 */
package com.obrobex.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.AdChannel;
import unnamed.AdPosition;
import unnamed.AdUnitConfig;
import unnamed.AdmobInterstitialIds;
import unnamed.AdmobNativeIds;
import unnamed.AppConfigUtil;
import unnamed.FanInterstitialId;
import unnamed.FanVideoId;
import unnamed.LabelTriple;
import unnamed.StringHolder;
import unnamed.TextHolder;
import unnamed.TextValue;
import unnamed.VkVideoId;

public class AdConfig {

    /**
     * Admob publisher id
     */
    public static String getPublisherId(Context context) {
        // Account indexes 0, 1 and 2 select the matching publisher id; any other index, such as -1
        // or 3, falls through to the first id below.
        switch (AppConfigUtil.getAdAccountIndex(context)) {
            case 0:
                return "ADMOB_PUBLISHER_ID_1";
            case 1:
                return "ADMOB_PUBLISHER_ID_2";
            case 2:
                return "ADMOB_PUBLISHER_ID_3";
        }
        return "ADMOB_PUBLISHER_ID_1";
    }

    /**
     * Native placement keyed "R_N_Report"; layout ids of 0 mean none, and buildBannerAdList
     * produces five channels before AdFilter reorders them.
     */
    public static ArrayList<AdChannel> getReportAds(Context context, int admobLayoutId, int fanLayoutId, String admobConfigOrder) {
        return buildBannerAdList(
                context,
                admobLayoutId,
                admobConfigOrder,
                new AdPosition("R_N_Report"),
                fanLayoutId,
                // Admob
                new AdmobNativeIds(
                        "ADMOB_REPORT_ID_1",
                        "ADMOB_REPORT_ID_2",
                        "ADMOB_REPORT_ID_3"),
                // Fan
                new TextHolder("FAN_REPORT_PLACEMENT_ID"),
                //Vk
                new TextValue("VK_REPORT_SLOT_ID"),
                // Retry Admob
                new AdmobNativeIds(
                        "ADMOB_REPORT_RETRY_ID_1",
                        "ADMOB_REPORT_RETRY_ID_2",
                        "ADMOB_REPORT_RETRY_ID_3")
        );
    }

    /**
     * Interstitial placement keyed "I_RewardedFailed", with ids in the four-slot pattern shared by
     * the interstitial getters: primary AdMob triple, fan id, vk slot, retry AdMob triple.
     */
    public static ArrayList<AdChannel> getRewardedFailedAds(Context context, String admobConfigOrder) {

        return buildInterstitialAdList(
                context,
                admobConfigOrder,
                new AdPosition("I_RewardedFailed"),
                // Admob
                new AdmobInterstitialIds(
                        "ADMOB_REWARDED_FAILED_ID_1",
                        "ADMOB_REWARDED_FAILED_ID_2",
                        "ADMOB_REWARDED_FAILED_ID_3"
                ),
                // Fan
                new FanInterstitialId(
                        "FAN_REWARDED_FAILED_PLACEMENT_ID"),
                //Vk
                new StringHolder("VK_REWARDED_FAILED_SLOT_ID"),
                // Retry Admob
                new AdmobInterstitialIds(
                        "ADMOB_REWARDED_FAILED_RETRY_ID_1",
                        "ADMOB_REWARDED_FAILED_RETRY_ID_2",
                        "ADMOB_REWARDED_FAILED_RETRY_ID_3"
                )
        );
    }

    /**
     * Built like the rewarded-failed list but under key "AD_INTERSTITIAL", which selects both the
     * stored order and the fan entry's ad_position_key.
     */
    public static ArrayList<AdChannel> getInterstitialAds(Context context, String admobConfigOrder) {
        return buildInterstitialAdList(
                context,
                admobConfigOrder,
                new AdPosition("AD_INTERSTITIAL"),
                // Admob
                new AdmobInterstitialIds(
                        "ADMOB_INTERSTITIAL_ID_1",
                        "ADMOB_INTERSTITIAL_ID_2",
                        "ADMOB_INTERSTITIAL_ID_3"
                ),
                // Fan
                new FanInterstitialId(
                        "FAN_INTERSTITIAL_PLACEMENT_ID"),
                //Vk
                new StringHolder("VK_INTERSTITIAL_SLOT_ID"),
                // Retry Admob
                new AdmobInterstitialIds(
                        "ADMOB_INTERSTITIAL_RETRY_ID_1",
                        "ADMOB_INTERSTITIAL_RETRY_ID_2",
                        "ADMOB_INTERSTITIAL_RETRY_ID_3"
                )
        );
    }

    /**
     * Banner placement keyed "AD_B"; it goes through the same native builder as getReportAds and
     * differs only in ids and position key.
     */
    public static ArrayList<AdChannel> getBannerAds(Context context, int admobLayoutId, int fanLayoutId, String admobConfigOrder) {
        return buildBannerAdList(
                context,
                admobLayoutId,
                admobConfigOrder,
                new AdPosition("AD_B"),
                fanLayoutId,
                // Admob
                new AdmobNativeIds(
                        "ADMOB_BANNER_ID_1",
                        "ADMOB_BANNER_ID_2",
                        "ADMOB_BANNER_ID_3"),
                // Fan
                new TextHolder("FAN_BANNER_PLACEMENT_ID"),
                //Vk
                new TextValue("VK_BANNER_SLOT_ID"),
                // Retry Admob
                new AdmobNativeIds(
                        "ADMOB_BANNER_RETRY_ID_1",
                        "ADMOB_BANNER_RETRY_ID_2",
                        "ADMOB_BANNER_RETRY_ID_3")
        );
    }

    /**
     * Interstitial list for key "I_Result", built the same way as getInterstitialAds.
     */
    public static ArrayList<AdChannel> getResultAds(Context context, String admobConfigOrder) {
        return buildInterstitialAdList(
                context,
                admobConfigOrder,
                new AdPosition("I_Result"),
                // Admob
                new AdmobInterstitialIds(
                        "ADMOB_RESULT_ID_1",
                        "ADMOB_RESULT_ID_2",
                        "ADMOB_RESULT_ID_3"
                ),
                // Fan
                new FanInterstitialId(
                        "FAN_RESULT_PLACEMENT_ID"),
                //Vk
                new StringHolder("VK_RESULT_SLOT_ID"),
                // Retry Admob
                new AdmobInterstitialIds(
                        "ADMOB_RESULT_RETRY_ID_1",
                        "ADMOB_RESULT_RETRY_ID_2",
                        "ADMOB_RESULT_RETRY_ID_3"
                )
        );
    }

    /**
     * The AdMob triples here are LabelTriple objects, whose title, subtitle and url fill the unit
     * id, hk_id and sg_id in buildVideoAdList.
     */
    public static ArrayList<AdChannel> getVideoAds(Context context, String admobConfigOrder) {
        return buildVideoAdList(
                context,
                admobConfigOrder,
                new AdPosition("AD_VIDEO"),
                // Admob
                new LabelTriple(
                        "ADMOB_VIDEO_ID_1",
                        "ADMOB_VIDEO_ID_2",
                        "ADMOB_VIDEO_ID_3"
                ),
                // Fan
                new FanVideoId(
                        "FAN_VIDEO_PLACEMENT_ID"),
                //Vk
                new VkVideoId("VK_VIDEO_SLOT_ID"),
                // Retry Admob
                new LabelTriple(
                        "ADMOB_VIDEO_RETRY_ID_1",
                        "ADMOB_VIDEO_RETRY_ID_2",
                        "ADMOB_VIDEO_RETRY_ID_3"
                )
        );
    }

    /**
     * Appends five native channels in this default order: AdMob primary ("h"), fan ("h"), vk
     * ("n"), AdMob retry ("r") and zjad ("n") with an empty unit id. The position key drives both
     * the fan no_click_area lookup and the stored order lookup. Example: with both layout ids 0,
     * no entry gets a layout_id, and with no order given or stored the five entries come back in
     * that order.
     */
    private static ArrayList<AdChannel> buildBannerAdList(Context context,
            int admobLayoutId,
            String admobConfigOrder,
            AdPosition requestPosition,
            int fanLayoutId,
            AdmobNativeIds admob, TextHolder fan, TextValue vk, AdmobNativeIds retryAdmob) {
        ArrayList<AdChannel> adConfigList = new ArrayList<>();
        //admob
        AdUnitConfig interstitialConfig1 = new AdUnitConfig(admob.getId());
        // 0 means no layout, so the key is omitted rather than stored as 0; the same rule applies
        // to each later layout_id below.
        if (admobLayoutId != 0) {
            interstitialConfig1.getParams().putInt(
                    "layout_id",
                    admobLayoutId);
        }
        // The primary AdMob entry carries all three ids of its triple: getId as the unit id, and
        // getHkId and getSgId as params.
        interstitialConfig1.getParams().putString(
                "hk_id",
                admob.getHkId());
        interstitialConfig1.getParams().putString(
                "sg_id",
                admob.getSgId());
        // The "h" tag lets AdFilter tell this entry from the retry AdMob entry, which uses the
        // same network constant but is tagged "r".
        adConfigList.add(new AdChannel(
                com.obrobex.admob.AdmobTypes.NATIVE,
                "h",
                interstitialConfig1
        ));

        //fan
        AdUnitConfig interstitialConfig2 = new AdUnitConfig(fan.getText());
        // The fan entry prefers its own layout and falls back to admobLayoutId only when
        // fanLayoutId is 0: (admob 5, fan 7) gives 7, (5, 0) gives 5, and (0, 0) writes nothing.
        if (fanLayoutId != 0) {
            interstitialConfig2.getParams().putInt(
                    "layout_id",
                    fanLayoutId);
        } else {
            if (admobLayoutId != 0) {
                interstitialConfig2.getParams().putInt(
                        "layout_id",
                        admobLayoutId);
            }
        }
        // no_click_area is read per position key, so report and banner placements can hold
        // different values; only the fan entry gets it.
        interstitialConfig2.getParams().putString(
                "no_click_area",
                AppConfigUtil.getNoClickArea(
                        context,
                        requestPosition.getKey()));
        adConfigList.add(new AdChannel(
                com.obrobex.fan.FanTypes.NATIVE,
                "h",
                interstitialConfig2
        ));
        //vk
        AdUnitConfig interstitialConfig3 = new AdUnitConfig(vk.getText());
        if (admobLayoutId != 0) {
            interstitialConfig3.getParams().putInt(
                    "layout_id",
                    admobLayoutId);
        }

        // findAd accepts the "n" tag for any non-empty requested tag.
        adConfigList.add(new AdChannel(
                com.obrobex.vk.VkTypes.NATIVE,
                "n",
                interstitialConfig3
        ));

        //admob retry
        AdUnitConfig interstitialConfig4 = new AdUnitConfig(retryAdmob.getId());
        if (admobLayoutId != 0) {
            interstitialConfig4.getParams().putInt(
                    "layout_id",
                    admobLayoutId);
        }
        interstitialConfig4.getParams().putString(
                "hk_id",
                retryAdmob.getHkId());
        interstitialConfig4.getParams().putString(
                "sg_id",
                retryAdmob.getSgId());
        // Tagged "r", so the "a-n-r" token in AdFilter picks this entry rather than the primary
        // one.
        adConfigList.add(new AdChannel(
                com.obrobex.admob.AdmobTypes.NATIVE,
                "r",
                interstitialConfig4
        ));

        //self
        AdUnitConfig interstitialConfig5 = new AdUnitConfig("");
        // The zjad entry has an empty unit id and at most a layout_id; it is reached by the "s"
        // token in AdFilter.filterBannerAds.
        if (admobLayoutId != 0) {
            interstitialConfig5.getParams().putInt(
                    "layout_id",
                    admobLayoutId);
        }

        adConfigList.add(new AdChannel(
                com.obrobex.zjad.ZjadTypes.NATIVE,
                "n",
                interstitialConfig5
        ));

        // Without an explicit order, the stored order for this position is used
        if (TextUtils.isEmpty(admobConfigOrder)) {
            String str = AppConfigUtil.getBannerAdOrder(context, requestPosition.getKey());

            // filterBannerAds rewrites adConfigList in place and returns that same list; a null or
            // empty stored order keeps the five entries as built.
            return AdFilter.filterBannerAds(
                    str, adConfigList);
        } else {
            return AdFilter.filterBannerAds(
                    admobConfigOrder, adConfigList);
        }
    }

    /**
     * Appends four interstitial channels in default order: AdMob primary ("h"), fan ("h"), vk
     * ("n"), AdMob retry ("r"). Unlike the banner builder it adds no zjad entry and sets no layout
     * ids. Example: the order ["a-i-r","vk"] looks up the AdMob constant with tag "r", skipping
     * the primary entry tagged "h", and then the vk entry, giving a two-entry list.
     */
    private static ArrayList<AdChannel> buildInterstitialAdList(Context context,
            String admobConfigOrder,
            AdPosition requestPosition,
            AdmobInterstitialIds admob,
            FanInterstitialId fan,
            StringHolder vk,
            AdmobInterstitialIds retryAdmob) {
        ArrayList<AdChannel> adConfigList = new ArrayList<>();
        //0
        AdUnitConfig interstitialConfig1 = new AdUnitConfig(admob.getId());
        interstitialConfig1.getParams().putString(
                "hk_id",
                admob.getHkId());
        interstitialConfig1.getParams().putString(
                "sg_id",
                admob.getSgId());
        adConfigList.add(new AdChannel(
                com.obrobex.admob.AdmobTypes.INTERSTITIAL,
                "h",
                interstitialConfig1
        ));
        //1
        AdUnitConfig interstitialConfig2 = new AdUnitConfig(fan.getId());
        // Only the fan entry carries the position key, as ad_position_key.
        interstitialConfig2.getParams().putString(
                "ad_position_key",
                requestPosition.getKey());
        adConfigList.add(new AdChannel(
                com.obrobex.fan.FanTypes.INTERSTITIAL,
                "h",
                interstitialConfig2
        ));
        //2
        AdUnitConfig interstitialConfig3 = new AdUnitConfig(vk.getValue());
        // The vk entry holds just its slot id; its "n" tag matches any non-empty tag in findAd.
        adConfigList.add(new AdChannel(
                com.obrobex.vk.VkTypes.INTERSTITIAL,
                "n",
                interstitialConfig3
        ));
        //3
        AdUnitConfig interstitialConfig4 = new AdUnitConfig(retryAdmob.getId());
        interstitialConfig4.getParams().putString(
                "hk_id",
                retryAdmob.getHkId());
        interstitialConfig4.getParams().putString(
                "sg_id",
                retryAdmob.getSgId());
        adConfigList.add(new AdChannel(
                com.obrobex.admob.AdmobTypes.INTERSTITIAL,
                "r",
                interstitialConfig4
        ));

        // A non-empty admobConfigOrder overrides the order stored under this position key, as in
        // the banner builder.
        if (TextUtils.isEmpty(admobConfigOrder)) {
            String str = AppConfigUtil.getInterstitialAdOrder(context, requestPosition.getKey());

            return AdFilter.filterInterstitialAds(
                    str, adConfigList);
        } else {
            return AdFilter.filterInterstitialAds(
                    admobConfigOrder, adConfigList);
        }
    }

    /**
     * Mirrors buildInterstitialAdList with video type constants: AdMob "h", fan "h", vk "n", AdMob
     * retry "r". Here the fan entry gets no ad_position_key, and only the AdMob entries carry
     * params.
     */
    private static ArrayList<AdChannel> buildVideoAdList(Context context,
            String admobConfigOrder,
            AdPosition requestPosition,
            LabelTriple admob,
            FanVideoId fan,
            VkVideoId vk,
            LabelTriple retryAdmob) {
        ArrayList<AdChannel> adConfigList = new ArrayList<>();
        //0
        AdUnitConfig interstitialConfig1 = new AdUnitConfig(admob.getTitle());
        // Each LabelTriple maps title to the unit id, subtitle to hk_id and url to sg_id, the
        // slots that AdmobInterstitialIds fills with getId, getHkId and getSgId.
        interstitialConfig1.getParams().putString(
                "hk_id",
                admob.getSubtitle());
        interstitialConfig1.getParams().putString(
                "sg_id",
                admob.getUrl());
        adConfigList.add(new AdChannel(
                com.obrobex.admob.AdmobTypes.VIDEO,
                "h",
                interstitialConfig1
        ));
        //1
        AdUnitConfig interstitialConfig2 = new AdUnitConfig(fan.getId());
        // The fan and vk video entries hold only their ids.
        adConfigList.add(new AdChannel(
                com.obrobex.fan.FanTypes.VIDEO,
                "h",
                interstitialConfig2
        ));
        //2
        AdUnitConfig interstitialConfig3 = new AdUnitConfig(vk.getId());
        adConfigList.add(new AdChannel(
                com.obrobex.vk.VkTypes.VIDEO,
                "n",
                interstitialConfig3
        ));
        //3
        AdUnitConfig interstitialConfig4 = new AdUnitConfig(retryAdmob.getTitle());
        interstitialConfig4.getParams().putString(
                "hk_id",
                retryAdmob.getSubtitle());
        interstitialConfig4.getParams().putString(
                "sg_id",
                retryAdmob.getUrl());
        adConfigList.add(new AdChannel(
                com.obrobex.admob.AdmobTypes.VIDEO,
                "r",
                interstitialConfig4
        ));

        // An explicit order wins; otherwise the stored video order for the key is used, and
        // AdFilter keeps the built order when that is empty too.
        if (TextUtils.isEmpty(admobConfigOrder)) {
            String str = AppConfigUtil.getVideoAdOrder(context, requestPosition.getKey());

            return AdFilter.filterVideoAds(
                    str, adConfigList);
        } else {
            return AdFilter.filterVideoAds(
                    admobConfigOrder, adConfigList);
        }
    }
}
