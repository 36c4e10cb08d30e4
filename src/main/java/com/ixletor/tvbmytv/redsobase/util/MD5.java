package com.ixletor.tvbmytv.redsobase.util;

import com.ixletor.tvbmytv.redsobase.app.BaseApp;

import helper.KmmCryptoUtilKt;

/**
 * MD5 digest as lowercase hex, the shared layer's getMD5.
 */
public class MD5 {
    public static String getMD5(String text) {
        return KmmCryptoUtilKt.getMD5(BaseApp.me, text == null ? "" : text);
    }
}
