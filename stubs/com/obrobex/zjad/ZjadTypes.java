// Stand-in for com.obrobex.zjad.ZjadTypes (the maker's self-promotion ad adapter, served by no
// registry): only the channel-name constant that AdConfig and AdFilter use.
package com.obrobex.zjad;

public class ZjadTypes {
    public static final String NATIVE = "ZjadNative";
}
