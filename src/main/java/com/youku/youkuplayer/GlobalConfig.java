/*
 * Holds SDK-wide settings as an immutable singleton that Builder collects. On init it pushes them
 * into the player service: API env key and host, app monitoring, debug logging, provider proxies
 * and the player native library check. Builder.build calls init, which replaces any earlier
 * instance and repeats these side effects. getInstance throws until init has run. Converts reads
 * the getters when it builds a PlayerConfig. networkType is derived from the open API credentials
 * rather than set directly.
 */
package com.youku.youkuplayer;

import android.app.Application;
import android.text.TextUtils;

import com.youku.media.arch.instruments.utils.RemoteLogger;
import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;
import com.youku.middlewareservice.provider.task.TaskRunnerProviderProxy;
import com.youku.playerservice.player.SystemPlayerSelector;
import com.youku.playerservice.axp.playinfo.request.api.ApiConfigHolder;
import com.youku.playerservice.axp.utils.DebugLog;
import com.youku.youkuplayer.log.RemoteLogAdapter;
import com.youku.youkuplayer.modules.AppMonitorModule;
import com.youku.youkuplayer.proxy.AppInfoProviderImpl;
import com.youku.youkuplayer.proxy.TaskRunnerProviderImpl;
import com.youku.youkuplayer.so.PlayerSoManager;
import com.youku.youkuplayer.util.PlayerLog;

public class GlobalConfig {
    /**
     * Assigned only by init; a second init call overwrites it.
     */
    private static GlobalConfig sInstance;

    private final String appKey;
    private final String appSecret;
    private final String cCode;
    private final String clientId;
    private final String keyIndex;
    private final String authCode;
    private final String networkType;
    private final String pid;

    private final boolean debugMode;
    private final boolean isExternal;

    private final Application application;
    private final boolean isGray;
    /**
     * Boxed so that "never set" (null) differs from an explicit false; init treats null
     * differently for external and internal hosts.
     */
    private final Boolean useXSign;
    private final String openAppKey;
    private final String openAppSecret;
    private final String remoteConfig;

    private GlobalConfig(Builder builder) {
        this.application = builder.application;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.cCode = builder.cCode;
        this.clientId = builder.clientId;
        this.debugMode = builder.debugMode;
        this.keyIndex = builder.keyIndex;
        this.authCode = builder.authCode;
        this.isExternal = builder.isExternal;
        this.isGray = builder.isGray;
        this.useXSign = builder.useXSign;
        this.openAppKey = builder.openAppKey;
        this.openAppSecret = builder.openAppSecret;
        // networkType is "OPEN" only when both the open app key and the secret are non-empty. For
        // example, a key with an empty secret gives "HTTP".
        this.networkType = (!TextUtils.isEmpty(openAppKey) && !TextUtils.isEmpty(openAppSecret)) ? "OPEN" : "HTTP";
        this.remoteConfig = builder.remoteConfig;
        this.pid = builder.pid;
    }

    /**
     * Fails fast instead of creating an instance lazily, because an instance can only be built
     * from a Builder holding the Application.
     */
    public static GlobalConfig getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("GlobalConfig not initialized. Call Builder first.");
        }
        return sInstance;
    }

    public static void init(Builder builder) {
        sInstance = new GlobalConfig(builder);

        String envKey = null;
        // Env key "1" is chosen as follows. For external hosts it is set only when useXSign was
        // explicitly true. For internal hosts it is set unless useXSign was explicitly false, so
        // null means "1" internally but null externally.
        if (sInstance.isExternal) {
            envKey = (sInstance.useXSign != null && sInstance.useXSign) ? "1" : null;
        } else {
            envKey = (sInstance.useXSign == null || sInstance.useXSign) ? "1" : null;
        }
        ApiConfigHolder.setEnvKey(envKey);

        // Gray mode passes the same open credentials with an explicit host string as a third
        // argument; otherwise the two-argument ApiHost is used.
        ApiConfigHolder.setHost(sInstance.isGray
                ? new ApiConfigHolder.ApiHost(sInstance.openAppKey, sInstance.openAppSecret, "pre-api.example")
                : new ApiConfigHolder.ApiHost(sInstance.openAppKey, sInstance.openAppSecret));
        AppMonitorModule.init(sInstance.application, sInstance.isExternal);

        PlayerLog.setDebugMode(sInstance.isDebugMode());
        DebugLog.setDebug(sInstance.isDebugMode());

        // The remote log adapter is installed only in debug mode; otherwise RemoteLogger keeps
        // whatever adapter it already had.
        if (sInstance.isDebugMode()) {
            RemoteLogger.setRemoteAdapter(new RemoteLogAdapter());
        }

        // Both provider proxies are registered by class, not by instance.
        AppInfoProviderProxy.setProxy(AppInfoProviderImpl.class);

        TaskRunnerProviderProxy.setProxy(TaskRunnerProviderImpl.class);

        // Only when the player native library is delivered remotely: external hosts are first
        // switched to the system player, then the library check starts with a null callback.
        if (PlayerSoManager.isRemoteSo()) {
            if (sInstance.isExternal()) {
                SystemPlayerSelector.getInstance().setUseSystemPlayer(true);
            }
            PlayerSoManager.checkPlayerSo(sInstance.application, null);
        }
    }

    /**
     * Does nothing before init. Otherwise it switches off the system player if it is on, undoing
     * the switch init makes for external hosts.
     */
    public static void useSelfPlayer() {
        if (sInstance == null) {
            return;
        }
        if (SystemPlayerSelector.getInstance().isUseSystemPlayer()) {
            SystemPlayerSelector.getInstance().setUseSystemPlayer(false);
        }
    }

    public Application getApplication() {
        return application;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getCCode() {
        return cCode;
    }

    public String getClientId() {
        return clientId;
    }

    public String getKeyIndex() {
        return keyIndex;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getPid() {
        return pid;
    }

    public String getRemoteConfig() {
        return remoteConfig;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isExternal() {
        return isExternal;
    }

    /**
     * Fields start as null or false, and useXSign stays null unless its setter is called. build
     * returns nothing; the result is reached through GlobalConfig.getInstance.
     */
    public static class Builder {
        private final Application application;
        private String appKey;
        private String appSecret;
        private String cCode;
        private String clientId;
        private Boolean useXSign;
        private boolean isGray;
        private String keyIndex;
        private String authCode;
        private boolean debugMode;
        private boolean isExternal;
        private String openAppKey;
        private String openAppSecret;
        private String remoteConfig;
        private String pid;

        public Builder(Application application) {
            this.application = application;
        }

        public void build() {
            GlobalConfig.init(this);
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setAuthCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public Builder setCCode(String cCode) {
            this.cCode = cCode;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setExternal(boolean external) {
            isExternal = external;
            return this;
        }

        public Builder setGray(boolean gray) {
            isGray = gray;
            return this;
        }

        public Builder setKeyIndex(String keyIndex) {
            this.keyIndex = keyIndex;
            return this;
        }

        /**
         * Both values decide networkType and are also handed to ApiConfigHolder as the API host
         * credentials.
         */
        public Builder setOpenAPI(String openAppKey, String openAppSecret) {
            this.openAppKey = openAppKey;
            this.openAppSecret = openAppSecret;
            return this;
        }

        /**
         * The pid is later copied into PlayerConfig under the key "pid" by Converts.
         */
        public void setPid(String pid) {
            this.pid = pid;
        }

        public Builder setRemoteConfig(String remoteConfig) {
            this.remoteConfig = remoteConfig;
            return this;
        }

        /**
         * Calling this with false stores an explicit false, which for internal hosts clears the
         * env key. Never calling it leaves null, which for internal hosts sets it.
         */
        public Builder setUseXSign(boolean useXSign) {
            this.useXSign = useXSign;
            return this;
        }
    }
}
