/*
 * Mutable parameter bundle for one API call; the defaults name a fixed API at version 1.0, sent as
 * non-POST with needEcode on, and each instance gets its own three empty maps.
 */
package com.youku.upsplayer.data;

import java.util.HashMap;
import java.util.Map;

public class ApiRequestParams {
    public String apiName = "mtop.youku.play.ups.appinfo.get";
    public String apiVersion = "1.0";
    public boolean needEcode = true;
    public boolean isPost = false;

    public Map<String, String> params = new HashMap<>();
    public Map<String, String> headers = new HashMap<>();
    public Map<String, String> extras = new HashMap<>();

}
