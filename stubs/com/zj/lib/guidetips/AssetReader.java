// Stand-in for the zj "guidetips" library's asset reader. Reads the asset as it is (no decoding).
package com.zj.lib.guidetips;

import android.content.res.AssetManager;

public class AssetReader {
    public static String readAsset(AssetManager assets, String path) {
        return a.a(assets, path);
    }
}
