/*
 * Keeps app-wide settings for the short-video player in one shared instance: a back-button flag, a
 * URL, a token, a WebViewClient and a user agent. Callers store values with the setters and read
 * them elsewhere through the same instance. Nothing is validated, so each getter returns null or
 * false until its setter has run.
 */
package com.cydara.media.shortvideoplayer.manager;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * <p>描述：配置帮助类</p>
 */
public class ConfigHelper {

    private Context mContext;
    private static ConfigHelper helper;
    private boolean isShowBack;

    //webview的相关参数配置：
    private WebViewClient webViewClient;
    private String userAgent;

    private String token;
    private String url;

    private ConfigHelper(Context context) {
        this.mContext = context;
    }

    public static ConfigHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (ConfigHelper.class) {
                if (helper == null) {
                    // Built from the application context, so the shared instance never keeps an
                    // Activity alive, whatever context the first caller passes.
                    helper = new ConfigHelper(context.getApplicationContext());
                }
            }
        }
        return helper;
    }

    public boolean isShowBack() {
        return isShowBack;
    }

    public void setShowBack(boolean showBack) {
        isShowBack = showBack;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setToken(String token){
        this.token = token;
    }

    public String getToken(){
        return token;
    }

    public void setWebViewClient(WebViewClient webViewClient){
        this.webViewClient = webViewClient;
    }

    public WebViewClient getWebViewClient(){
        return webViewClient;
    }

    public void setUserAgent(String userAgent){
        this.userAgent = userAgent;
    }

    public String getUserAgent(){
        return this.userAgent;
    }

    /**
     * Clears only the WebViewClient; the flag, URL, token and user agent keep their values for
     * later callers.
     */
    public void release(){
        webViewClient = null;
    }
}
