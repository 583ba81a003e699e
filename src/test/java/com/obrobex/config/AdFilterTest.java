/*
 * JUnit tests of AdFilter.filterBannerAds on a fixed list of five channels. The channels differ by
 * network type, a short tag string and a config id, and the assertions use the id to tell them
 * apart.
 */
package com.obrobex.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import unnamed.AdChannel;
import unnamed.AdUnitConfig;

/** A placement's stored order string picks and orders the ad channels it tries. */
public class AdFilterTest {

    private static ArrayList<AdChannel> bannerList() {
        return new ArrayList<>(Arrays.asList(
                new AdChannel(com.obrobex.admob.AdmobTypes.NATIVE, "h", new AdUnitConfig("a")),
                new AdChannel(com.obrobex.fan.FanTypes.NATIVE, "h", new AdUnitConfig("f")),
                new AdChannel(com.obrobex.vk.VkTypes.NATIVE, "n", new AdUnitConfig("vk")),
                new AdChannel(com.obrobex.admob.AdmobTypes.NATIVE, "r", new AdUnitConfig("ar")),
                new AdChannel(com.obrobex.zjad.ZjadTypes.NATIVE, "n", new AdUnitConfig(""))));
    }

    @Test
    public void orderTokensPickChannelsInTokenOrder() {
        ArrayList<AdChannel> all = bannerList();
        // Tokens are tried in array order, and the unknown token "x" picks nothing. Only two of
        // the five channels survive: "vk" from the first token and "ar" from the second.
        ArrayList<AdChannel> picked = AdFilter.filterBannerAds("[\"vk\",\"a-n-r\",\"x\"]", all);
        assertEquals(2, picked.size());
        assertEquals("vk", picked.get(0).getConfig().getId());
        assertEquals("ar", picked.get(1).getConfig().getId());
    }

    @Test
    public void emptyOrMalformedOrderKeepsEveryChannel() {
        ArrayList<AdChannel> all = bannerList();
        // An empty order string returns the very same list object, not a copy.
        assertSame(all, AdFilter.filterBannerAds("", all));
        // A string that is not valid JSON, here a missing closing bracket, is ignored, and all
        // five channels are kept.
        assertEquals(5, AdFilter.filterBannerAds("[\"vk\"", all).size());
    }
}
