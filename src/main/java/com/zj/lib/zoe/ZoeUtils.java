/*
 * Loads the native library "zoecore" once when the class loads and records whether that worked.
 * Each public wrapper calls its native method only when the library loaded. Any Throwable is
 * caught and printed, and the string wrappers then return null.
 */
package com.zj.lib.zoe;

import android.content.res.AssetManager;

/**
 * native 解码工具
 * */
public class ZoeUtils {

    /**
     * False when System.loadLibrary threw; every wrapper then skips the native call.
     */
    private static boolean loaded;
    static {
        try {
            System.loadLibrary("zoecore");
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
            e.printStackTrace();
        }
    }

    /**
     * 获取所有json
     * */
    public static String getAllJson(AssetManager assets, String assetName) {
        // Returns null when the library did not load or the native call threw, so callers must
        // handle null.
        try {
            if (loaded) {
                return getAllJsonNative(assets,assetName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * dest is passed to the native code unchanged. When the library is missing, nothing happens
     * and no error reaches the caller.
     */
    public static void decodeBytes(byte[] src, int srcOff, int length, long dest){
        try {
            if (loaded) {
                decodeNative(src, srcOff,length, dest);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the native result for input and key, or null when the library is unavailable or the
     * call fails.
     */
    public static String twistString(String input, char[] key) {
        try {
            if (loaded) {
                return stringTwistNative(input, key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /** 获取assets json数据 */
    private static native String getAllJsonNative(AssetManager assets, String assetName);
    private static native void decodeAudioNative(byte[] src, int srcOff, int length, long dest);
    private static native void decodeNative(byte[] src, int srcOff, int length, long dest);
    private static native String stringTwistNative(String inputString, char[] keyChars);
    private static native String readFileNative(String inputAssetName);

}
