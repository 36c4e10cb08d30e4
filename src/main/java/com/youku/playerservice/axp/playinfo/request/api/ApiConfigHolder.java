/*
 * Keeps process-wide API settings in static fields that every caller shares. The env key and
 * ApiHost are stored by their setters and returned unchanged, so their getters return null until
 * set. The MTOP app-info config is built lazily on first request and then reused.
 */
package com.youku.playerservice.axp.playinfo.request.api;

import android.content.Context;

import com.youku.mtop.MTopManager;
import com.youku.playerservice.axp.utils.ApsUtil;

public class ApiConfigHolder {
    private static String envKey;
    private static ApiHost host;
    private static MtopApiConfig appInfoConfig;


    /**
     * The context argument is not used.
     */
    public static ApiHost getHost(Context context) {
        return host;
    }

    public static String getEnvKey() {
        return envKey;
    }


    public static void setHost(ApiHost apiHost) {
        host = apiHost;
    }

    public static void setEnvKey(String key) {
        envKey = key;
    }

    /**
     * Built once and cached. A later change of MTOP env mode does not rebuild it, so the key
     * chosen on the first call stays for the process.
     */
    public static MtopApiConfig getAppInfoConfig(Context context) {
        if (appInfoConfig == null) {
            String appKey = ApsUtil.getAppKey();
            // Every link in the chain is null-checked, so a missing instance, config or envMode
            // keeps the plain key. Only env mode 1 prefixes it, for example "abc" becomes
            // "pre-abc".
            if(MTopManager.getMtopInstance()!=null && MTopManager.getMtopInstance().getMtopConfig()!=null && MTopManager.getMtopInstance().getMtopConfig().envMode!=null && MTopManager.getMtopInstance().getMtopConfig().envMode.getEnvMode()==1){
                appKey = "pre-"+appKey;
            }
            appInfoConfig = new MtopApiConfig("mtop.youku.play.ups.appinfo.get", "1.1", true, appKey);
        }
        return appInfoConfig;
    }

    public static class ApiHost {
        public final String host;

        public final String appId;
        public final String appSecret;

        public ApiHost(String appId, String appSecret, String host) {
            this.appId = appId;
            this.appSecret = appSecret;
            this.host = host;
        }

        /**
         * Same as the three-argument constructor, with the host fixed to "ott-api.example".
         */
        public ApiHost(String appId, String appSecret) {
            this(appId, appSecret, "ott-api.example");
        }
    }

    public static class MtopApiConfig {
        public final String apiName;
        public final String apiVersion;
        public final boolean needLogin;
        public final String appKey;

        public MtopApiConfig(String apiName, String apiVersion, boolean needLogin, String appKey) {
            this.apiName = apiName;
            this.apiVersion = apiVersion;
            this.needLogin = needLogin;
            this.appKey = appKey;
        }
    }
}
