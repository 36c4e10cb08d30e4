/*
 * Mutable record of one response: status code, URL, ckey, request id, extras, headers, the
 * ApiRequestParams used, a time trace and anti-theft data.
 */
package com.youku.upsplayer.data;

import com.youku.upsplayer.module.UpsTimeTraceBean;
import com.youku.upsplayer.module.UtAntiTheaftBean;

import java.util.List;
import java.util.Map;

public class UpsResponseData {
    public int statusCode = 0;
    public String url;
    public String ckey;
    public String requestId;
    public Map<String, String> extras;
    public UpsTimeTraceBean timeTrace;
    public Map<String, List<String>> headers;
    public ApiRequestParams requestParams;

    /**
     * fromCache defaults to false, and the start and end times read 0 until a caller sets them.
     */
    public boolean fromCache = false;
    public long startTime = 0;
    public long endTime = 0;

    public UtAntiTheaftBean antiTheft = null;

}
