// Stand-in for com.obrobex.vk.VkTypes (the maker's VK ads adapter, served by no registry): only the
// channel-name constants that AdConfig and AdFilter use.
package com.obrobex.vk;

public class VkTypes {
    public static final String NATIVE = "VkNative";
    public static final String INTERSTITIAL = "VkInterstitial";
    public static final String VIDEO = "VkVideo";
}
