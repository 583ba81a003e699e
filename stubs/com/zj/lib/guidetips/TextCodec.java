// Stand-in for the zj "guidetips" library's text decoder: the inverse of a.a(String, char[]).
package com.zj.lib.guidetips;

public class TextCodec {
    public static String decode(String encoded, char[] key) {
        return a.decode(encoded, key);
    }
}
