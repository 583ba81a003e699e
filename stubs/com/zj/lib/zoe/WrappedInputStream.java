// Stand-in for the zj "zoe" library's WrappedInputStream, which decodes protected asset images
// natively. This stand-in decodes nothing: it passes the bytes through as they are.
package com.zj.lib.zoe;

import java.io.FilterInputStream;
import java.io.InputStream;

public class WrappedInputStream extends FilterInputStream {
    public WrappedInputStream(InputStream in) {
        super(in);
    }
}
