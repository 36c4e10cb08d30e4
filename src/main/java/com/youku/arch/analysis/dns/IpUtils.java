package com.youku.arch.analysis.dns;

import android.text.TextUtils;

public class IpUtils {
    public static boolean isValidIp(String ip) {
        // Rejects null, empty, the all-zero address and the loopback address.
        return !TextUtils.isEmpty(ip) && !"0.0.0.0".equals(ip) && !"127.0.0.1".equals(ip);
    }
}
