/*
 * Reorders and trims a prebuilt list of AdChannel entries by a JSON array of short tokens, with
 * one filter per ad format. Each filter maps every token to a network type constant and a tag, and
 * findAd returns the first list entry with that name whose tag fits. Found entries are collected
 * in token order and then replace the input list's contents. A null or empty order, or one that
 * fails to parse, leaves the input list unchanged, while a valid array whose tokens match nothing
 * yields an empty list.
 */
package com.obrobex.config;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.AdChannel;

public class AdFilter {

    /**
     * 过滤广告
     */

    public static ArrayList<AdChannel> filterBannerAds(String bannerAdsOrder, ArrayList<AdChannel> allBannerAdList) {
        // A null or empty string means no filtering, so the list object comes back exactly as
        // built.
        if (bannerAdsOrder == null || bannerAdsOrder.equals("")) {
            return allBannerAdList;
        }
        try {
            //"a-b-h","a-b-r","a-n-h","a-n-r","f-b-h","f-b-r","f-n-h","f-n-r","vk"
            JSONArray advertisingArray = new JSONArray(bannerAdsOrder);

            ArrayList<AdChannel> adsConfigList = new ArrayList<>();
            // Array order becomes result order, and a repeated token adds the same entry again:
            // ["vk","vk"] gives two references to one vk entry.
            for (int i = 0; i < advertisingArray.length(); i++) {
                String advertisingTemp = advertisingArray.getString(i);
                AdChannel adConfig = null;
                // admob
                if (advertisingTemp.equals("a-b-h")) {
                    adConfig = findAd(com.obrobex.admob.AdmobTypes.BANNER, "h", allBannerAdList);
                } else if (advertisingTemp.equals("a-b-r")) {
                    adConfig = findAd(com.obrobex.admob.AdmobTypes.BANNER, "r", allBannerAdList);
                } else if (advertisingTemp.equals("a-n-h")) {
                    adConfig = findAd(com.obrobex.admob.AdmobTypes.NATIVE, "h", allBannerAdList);
                } else if (advertisingTemp.equals("a-n-r")) {
                    adConfig = findAd(com.obrobex.admob.AdmobTypes.NATIVE, "r", allBannerAdList);
                }
                // fan
                else if (advertisingTemp.equals("f-b-h")) {
                    adConfig = findAd(com.obrobex.fan.FanTypes.BANNER, "h", allBannerAdList);
                } else if (advertisingTemp.equals("f-b-r")) {
                    adConfig = findAd(com.obrobex.fan.FanTypes.BANNER, "r", allBannerAdList);
                } else if (advertisingTemp.equals("f-n-h")) {
                    adConfig = findAd(com.obrobex.fan.FanTypes.NATIVE, "h", allBannerAdList);
                } else if (advertisingTemp.equals("f-n-r")) {
                    adConfig = findAd(com.obrobex.fan.FanTypes.NATIVE, "r", allBannerAdList);
                }
                //VK
                else if (advertisingTemp.equals("vk")) {
                    // "vk" and "s" request tag "n", matching the vk and zjad entries that AdConfig
                    // tags "n".
                    adConfig = findAd(com.obrobex.vk.VkTypes.NATIVE, "n", allBannerAdList);
                } else if (advertisingTemp.equals("s")) {
                    adConfig = findAd(com.obrobex.zjad.ZjadTypes.NATIVE, "n", allBannerAdList);
                }

                // Unknown tokens, and tokens whose channel is absent from the list, leave adConfig
                // null and are skipped.
                if (adConfig != null) {
                    adsConfigList.add(adConfig);
                }
            }
            // The input list is cleared and refilled, so the caller's own reference now holds the
            // filtered order. This runs only after every token has been read, so an exception
            // part-way through leaves the list untouched.
            allBannerAdList.clear();
            allBannerAdList.addAll(adsConfigList);
        } catch (Exception e) {
            // Parse errors are printed and swallowed, and the caller gets the list as passed in.
            e.printStackTrace();
        }

        return allBannerAdList;
    }

    /**
     * Same algorithm as filterBannerAds over interstitial tokens; the "h" and "r" tags separate
     * the primary and retry entries of one network.
     */
    public static ArrayList<AdChannel> filterInterstitialAds(String interstitialAdsOrder, ArrayList<AdChannel> allInterstitialAdList) {
        if (interstitialAdsOrder == null || interstitialAdsOrder.equals("")) {
            return allInterstitialAdList;
        }
        try {
            //"a-i-h","a-i-r","f-i-h","f-i-r","vk"
            JSONArray advertisingArray = new JSONArray(interstitialAdsOrder);

            ArrayList<AdChannel> adsConfigList = new ArrayList<>();
            for (int i = 0; i < advertisingArray.length(); i++) {
                String advertisingTemp = advertisingArray.getString(i);
                AdChannel adConfig = null;
                // admob
                if (advertisingTemp.equals("a-i-h")) {
                    adConfig = findAd(com.obrobex.admob.AdmobTypes.INTERSTITIAL, "h", allInterstitialAdList);
                } else if (advertisingTemp.equals("a-i-r")) {
                    adConfig = findAd(com.obrobex.admob.AdmobTypes.INTERSTITIAL, "r", allInterstitialAdList);

                }
                // fan
                else if (advertisingTemp.equals("f-i-h")) {
                    adConfig = findAd(com.obrobex.fan.FanTypes.INTERSTITIAL, "h", allInterstitialAdList);
                } else if (advertisingTemp.equals("f-i-r")) {
                    adConfig = findAd(com.obrobex.fan.FanTypes.INTERSTITIAL, "r", allInterstitialAdList);
                }
                //VK
                else if (advertisingTemp.equals("vk")) {
                    adConfig = findAd(com.obrobex.vk.VkTypes.INTERSTITIAL, "n", allInterstitialAdList);
                }
                if (adConfig != null) {
                    adsConfigList.add(adConfig);
                }
            }
            allInterstitialAdList.clear();
            allInterstitialAdList.addAll(adsConfigList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return allInterstitialAdList;
    }

    /**
     * Same algorithm with video constants; a valid order of [] returns an empty list.
     */
    public static ArrayList<AdChannel> filterVideoAds(String videoAdsOrder, ArrayList<AdChannel> allVideoAdList) {
        if (videoAdsOrder == null || videoAdsOrder.equals("")) {
            return allVideoAdList;
        }
        try {
            //"a-v-h","a-v-r","f-v-h","f-v-r","vk"
            JSONArray advertisingArray = new JSONArray(videoAdsOrder);

            ArrayList<AdChannel> adsConfigList = new ArrayList<>();
            for (int i = 0; i < advertisingArray.length(); i++) {
                String advertisingTemp = advertisingArray.getString(i);
                AdChannel adConfig = null;
                // admob
                if (advertisingTemp.equals("a-v-h")) {
                    adConfig = findAd(com.obrobex.admob.AdmobTypes.VIDEO, "h", allVideoAdList);
                } else if (advertisingTemp.equals("a-v-r")) {
                    adConfig = findAd(com.obrobex.admob.AdmobTypes.VIDEO, "r", allVideoAdList);

                }
                // fan
                else if (advertisingTemp.equals("f-v-h")) {
                    adConfig = findAd(com.obrobex.fan.FanTypes.VIDEO, "h", allVideoAdList);
                } else if (advertisingTemp.equals("f-v-r")) {
                    adConfig = findAd(com.obrobex.fan.FanTypes.VIDEO, "r", allVideoAdList);
                }
                //VK
                else if (advertisingTemp.equals("vk")) {
                    adConfig = findAd(com.obrobex.vk.VkTypes.VIDEO, "n", allVideoAdList);
                }
                if (adConfig != null) {
                    adsConfigList.add(adConfig);
                }
            }
            allVideoAdList.clear();
            allVideoAdList.addAll(adsConfigList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return allVideoAdList;
    }

    /**
     * Linear search that returns the first entry whose name equals the requested constant and
     * whose tag fits. Equal tags match, an entry tagged "n" matches any non-empty requested tag,
     * and an empty requested tag matches only an entry with an empty tag. Example:
     * (AdmobTypes.NATIVE, "r") on the banner list skips the primary entry tagged "h" and returns
     * the retry entry tagged "r". Returns null when nothing fits.
     */
    public static AdChannel findAd(String name, String type, ArrayList<AdChannel> adsConfigList) {
        for (AdChannel config : adsConfigList) {
            if (config.getName().equals(name)) {
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(config.getType()) && (type.equals(config.getType()) || "n".equals(config.getType()))) {
                    return config;
                } else if (TextUtils.isEmpty(type) && TextUtils.isEmpty(config.getType())) {
                    return config;
                }
            }
        }
        return null;
    }

}
