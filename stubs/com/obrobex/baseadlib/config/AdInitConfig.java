// Stand-in for com.obrobex.baseadlib.config.AdInitConfig (the maker's ad library, served by no
// registry): the settings MainActivity fills in before BaseAdLib.init.
package com.obrobex.baseadlib.config;

public class AdInitConfig {
    public String serverUrl;
    public boolean testMode;
    public int requestLimit;
    public String publisherId;
}
