/*
 * Result of INetworkTask.getData: the URL, multi-valued response headers and parsed
 * UpsResponseData, set by the constructor but publicly writable.
 */
package com.youku.upsplayer.data;

import java.util.List;
import java.util.Map;

public class NetworkResponse2 {
    public String url;
    public Map<String, List<String>> headers;
    public UpsResponseData data;

    public NetworkResponse2(String url, Map<String, List<String>> headers, UpsResponseData data) {
        this.url = url;
        this.headers = headers;
        this.data = data;
    }
}
