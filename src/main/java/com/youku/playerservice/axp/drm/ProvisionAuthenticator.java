/*
 * Probes which DRM systems the device can use and stores the results in static fields and a
 * support bitmask. checkProvision runs the whole probe once on a background executor. For Widevine
 * it opens a MediaDrm session, provisioning over HTTP if needed, then reads the security level,
 * works out CENC and CBCS support and sets Widevine flag bits. For WisePlay it tries the platform
 * plugin first, then, if allowed by remote config, the WisePlay SDK with its own provisioning.
 * Until that task finishes, the getters return their defaults (false, UNKNOWN, 0).
 */
package com.youku.playerservice.axp.drm;

import android.content.Context;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.media.UnsupportedSchemeException;
import android.os.Build;

import com.taobao.tao.log.TLogInitializer;
import com.ut.device.UTDevice;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.middlewareservice.provider.info.AppInfoProvider;
import com.youku.middlewareservice.provider.youku.YoukuInfoProviderProxy;
import com.youku.player.init.RemoteSoLoader;
import com.youku.playerservice.axp.item.DrmType;
import com.youku.playerservice.axp.utils.AppInfoUtils;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.playerservice.axp.utils.ClientType;
import com.youku.playerservice.axp.utils.DeviceCapabilityUtil;
import com.youku.usercenter.passport.api.Passport;
import com.youku.wiseplay.Logger;
import com.youku.wiseplay.Util;
import com.youku.wiseplay.WisePlayDrmManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProvisionAuthenticator {

    /**
     * Scheme identifiers passed to MediaDrm; every Widevine and WisePlay probe below is keyed by
     * one of these two values.
     */
    private static final UUID widevineUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
    private static final UUID wisePlayUuid = new UUID(4422091961135677928L, -5169044695670406100L);

    /**
     * Set true only after a Widevine session opens, or after doProvision gets its response
     * accepted; nothing sets it back to false.
     */
    private static boolean wideVineProvisioned;
    /**
     * Stays UNKNOWN until readWideVineLevel parses the plugin's securityLevel property.
     */
    private static WidevineLevel widevineLevel = WidevineLevel.UNKNOWN;
    /**
     * Raw WisePlay securityLevel string; "UNKNOWN" means no level was read. These package-private
     * fields are written by the background probe and read through the getters.
     */
    static String wisePlayLevel = "UNKNOWN";
    static boolean cencSupported;
    static boolean cbcsSupported;
    static boolean wisePlaySupported;

    /**
     * Built up by DrmSupport.add, which only ORs bits in, so a flag once set is never cleared.
     */
    private static int supportMask = 0;
    /**
     * Stops checkProvision from queuing a second probe; it is cleared again only when the WisePlay
     * native library isn't ready yet.
     */
    private static boolean provisionChecking = false;
    private static boolean widevineChecked = false;
    private static boolean wisePlayChecked = false;
    /**
     * Keeps the Widevine MediaDrm open between openWideVineSession and doProvision, which needs it
     * to build the request and accept the response.
     */
    private static MediaDrm widevineDrm = null;
    /**
     * Two worker threads; checkProvision uses it to run the probe off the calling thread.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(2);

    public enum WidevineLevel{
        L1,L2,L3,UNKNOWN;

        /**
         * L1, L2 and L3 map to 1, 2 and 4, the same bits as WV_SUPPORT_L1..L3, so a level can be
         * ORed straight into the mask; UNKNOWN gives 0 and adds nothing.
         */
        int getBit(){
            if (ordinal()< 3){
                return 1<<ordinal();
            }
            return 0;
        }
    }

    /**
     * Widevine or WisePlay support flags, each stored as one bit of the support mask
     */
    public enum DrmSupport {
        WV_SUPPORT_L1(1), WV_SUPPORT_L2(2), WV_SUPPORT_L3(3), WV_NO_PLUGIN(4), WV_PROVISION(5),
        WV_OS_VERSION(6), WV_CODEC_LIST(7), WS_SUPPORT_HW(10), WS_SUPPORT_SW(11);

        private final int bit;

        /**
         * Positions start at 1: pos 1 gives bit 1, WV_PROVISION (5) gives 16, WS_SUPPORT_HW (10)
         * gives 512. Positions 8 and 9 are not used.
         */
        DrmSupport(int pos) {
            bit = 1 << (pos-1);
        }

        /**
         * Raw-int form, used with WidevineLevel.getBit, whose 0 for UNKNOWN leaves the mask
         * unchanged.
         */
        public static int add(int support) {
            supportMask = supportMask | support;
            return supportMask;
        }

        public static int add(DrmSupport support) {
            supportMask = supportMask | support.bit;
            return supportMask;
        }

        /**
         * Every flag is a single bit, so this is true exactly when that bit has been added.
         */
        public static boolean isSupport(DrmSupport support) {
            return (supportMask & support.bit) == support.bit;
        }
    }

    public static boolean isWideVineProvisioned() {
        return wideVineProvisioned;
    }

    /**
     * True for provisioned Widevine at L1, or for supported WisePlay at HW, EH or H1. That is the
     * same level set addWisePlaySupport maps to WS_SUPPORT_HW.
     */
    public static boolean isWisePlaySecure() {
        return (wideVineProvisioned && widevineLevel == WidevineLevel.L1)
                || (wisePlaySupported && ("HW".equals(wisePlayLevel) || "EH".equals(wisePlayLevel) || "H1".equals(wisePlayLevel)));
    }

    public static boolean isWisePlaySupported() {
        return wisePlaySupported;
    }

    /**
     * Quick check to see if the Widevine DRM plugin is functioning. This is
     * asynchronous operation, users should check widevineLevel before use DRM
     * operation.
     *
     * @param context Used to initialize Wiseplay SDK
     */
    public static void checkProvision(final Context context) {
        // The first call queues the probe; later calls do nothing while the flag stays set.
        if (!provisionChecking) {
            provisionChecking = true;

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    AxpLogger.logPlayFlow("start checkProvision");
                    // Order matters here: checkWideVine sets wideVineProvisioned and
                    // queryWideVineLevel sets widevineLevel, and both are read by
                    // isDrmTypeSupported and updateDrmSupport.
                    if (!widevineChecked) {
                        AxpLogger.logPlayFlow("start check WideVine");
                        widevineChecked = true;
                        checkWideVine();
                        queryWideVineLevel();
                        cencSupported = isDrmTypeSupported(DrmType.WV_CENC);
                        cbcsSupported = isDrmTypeSupported(DrmType.WV_CBCS);
                        updateDrmSupport();
                        AxpLogger.logPlayFlow("end check WideVine");
                    }

                    //Wise-play
                    if (!wisePlayChecked) {
                        AxpLogger.logPlayFlow("start check WisePlay");
                        wisePlayChecked = true;
                        queryNativeWisePlayLevel();
                        // Only a level other than "UNKNOWN" leads to the session-open test;
                        // otherwise wisePlaySupported keeps its previous value.
                        if (!"UNKNOWN".equals(wisePlayLevel)) {
                            wisePlaySupported = isNativeWisePlaySupported();
                        }
                        boolean enableWisePlaySdk = isWisePlaySdkEnabled();
                        // The SDK fallback is only considered when Widevine isn't provisioned, or
                        // when config lets both systems coexist.
                        boolean useWisePlay = isWisePlayWithWidevine() || !wideVineProvisioned;
                        if (!wisePlaySupported
                                && ClientType.getClientType(context) == ClientType.YOUKU
                                && enableWisePlaySdk
                                && useWisePlay) {
                            if (RemoteSoLoader.isWisePlaySoReady) {
                                if (AppInfoProvider.isDebuggable() || "1".equals(DeviceCapabilityUtil.getSystemProperty("debug.wiseplay.log", null))) {
                                    Logger.setDebug(true);
                                    TLogInitializer.getInstance().setDebugMode(true);
                                }

                                Util.setAppVersion(AppInfoUtils.getVersionName(context));
                                final WisePlayDrmManager manager = WisePlayDrmManager.getInstance();
                                // If SDK init failed, the support flag and level keep whatever the
                                // native probe set.
                                if (manager.isInitSuccess()) {
                                    wisePlaySupported = manager.checkWisePlay();
                                    if (!wisePlaySupported) {
                                        // Headers for the SDK provisioning request: app version,
                                        // the ytid only when logged in (otherwise empty), and the
                                        // device id.
                                        Map<String, String> header = new HashMap<>();
                                        header.put("x-appVer", AppInfoUtils.getVersionName(context));
                                        header.put("X-YTID", Passport.isLogin() ? YoukuInfoProviderProxy.getYtid() : "");
                                        header.put("X-UTDID", UTDevice.getUtdid(context));
                                        manager.provision(header);
                                        wisePlaySupported = manager.checkWisePlay();
                                    }

                                    if (wisePlaySupported) {
                                        wisePlayLevel = manager.getWisePlayLevel();
                                    } else {
                                        wisePlayLevel = "UNKNOWN";
                                    }
                                }
                            } else {
                                AxpLogger.logPlayFlow("WisePlay so not ready");
                                //如果so未准备好，重新check
                                wisePlayChecked = false;
                                provisionChecking = false;
                            }
                        }
                        AxpLogger.logPlayFlow("end check WisePlay");
                    }
                    // Runs on every pass, even one that skipped both checks; the OR makes repeats
                    // harmless.
                    addWisePlaySupport();
                    AxpLogger.logPlayFlow("end checkProvision");
                }
            });

        }
    }

    /**
     * Opening the session may call doProvision, which uses widevineDrm, so the object is released
     * only after openWideVineSession returns.
     */
    static void checkWideVine() {
        openWideVineSession();
        if (widevineDrm != null) {
            widevineDrm.release();
            widevineDrm = null;
        }
    }

    private static boolean isSchemeSupported(UUID uuid) {
        boolean isSupported = false;
        try {
            // Any exception thrown here counts as not supported.
            isSupported = MediaDrm.isCryptoSchemeSupported(uuid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AxpLogger.logPlayFlow("isCryptoSchemeSupported " + uuid + " " + isSupported);
        return isSupported;
    }

    /**
     * Copies the stream to the end in 20 KB chunks; it doesn't close the stream.
     */
    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[20 * 1024];
        int len;
        while ((len = stream.read(buffer, 0, buffer.length)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        return outputStream.toByteArray();
    }

    static void queryWideVineLevel() {
        readWideVineLevel();
    }

    // According to current DRM status, check if supports DRM type
    static boolean isDrmTypeSupported(DrmType drmType) {
        // All four conditions must hold: hardware decode, a known level, the scheme, and
        // provisioning. CENC then passes; CBCS also needs API 25+. For example, on API 24 with all
        // else met, CENC is true and CBCS false.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (isHardwareDecodeMode() && widevineLevel != WidevineLevel.UNKNOWN
                && isSchemeSupported(widevineUuid) && isWideVineProvisioned()) {
            if (drmType == DrmType.WV_CENC) {
                return true;
            }
            return drmType == DrmType.WV_CBCS && sdkVersion >= 25;
        }
        return false;
    }

    static void updateDrmSupport() {
        addDrmSupportFlags();
    }

    /**
     * Builds the URL from the plugin's provisioning request and appends the request data as a
     * signedRequest parameter. Returns the body only on HTTP 200; any other status or exception
     * yields null.
     */
    private static byte[] fetchProvisionResponse(boolean useCertService) {
        byte[] response = null;
        MediaDrm.ProvisionRequest req = widevineDrm.getProvisionRequest();
        String url = req.getDefaultUrl();
        byte[] data = req.getData();
        if (useCertService) {
            int index = url.indexOf('?');
            if (index > 0) {
                url = "https://www.googleapis.cn/certificateprovisioning/v1/" +
                        "devicecertificates/create" + url.substring(index) + '&';
            } else {
                url = "https://www.googleapis.cn/certificateprovisioning/v1/" +
                        "devicecertificates/create?";
            }
        } else {
            // The plain path assumes the default URL already has a query, so it only adds '&'
            // before signedRequest.
            url = url + "&";
        }

        url = url + "signedRequest=" + new String(data, StandardCharsets.UTF_8);
        HttpURLConnection connection = null;

        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Only the connect timeout is set; reading the response uses the default timeout.
            connection.setConnectTimeout(5000);
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = readAll(connection.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    //Wise-play
    static boolean isNativeWisePlaySupported() {
        boolean isSupport = false;
        if (isSchemeSupported(wisePlayUuid)) {
            MediaDrm drm = null;
            try {
                drm = new MediaDrm(wisePlayUuid);
                byte[] sessionId = drm.openSession();
                isSupport = true;
                drm.closeSession(sessionId);
            } catch (UnsupportedSchemeException e) {
                AxpLogger.logPlayFlow("checkNativeWisePlay UnsupportedSchemeException");
            } catch (ResourceBusyException e) {
                AxpLogger.logPlayFlow("checkNativeWisePlay ResourceBusyException");
            } catch (NotProvisionedException e) {
                //isSupport还是等于false
                AxpLogger.logPlayFlow("checkNativeWisePlay NotProvisionedException");
            } catch (Throwable e) {
                AxpLogger.logPlayFlow("checkNativeWisePlay error=" + e.getMessage());
                e.printStackTrace();
            } finally {
                if (drm != null) {
                    drm.release();
                }
            }
        }
        AxpLogger.logPlayFlow("checkNativeWisePlay isSupport = " + isSupport);
        return isSupport;
    }

    /**
     * Always overwrites wisePlayLevel; if the scheme is missing or any exception occurs, it writes
     * "UNKNOWN".
     */
    public static void queryNativeWisePlayLevel() {
        String securityLevel = "UNKNOWN";
        MediaDrm drm = null;
        try {
            if (MediaDrm.isCryptoSchemeSupported(wisePlayUuid)) {
                drm = new MediaDrm(wisePlayUuid);
                securityLevel = drm.getPropertyString("securityLevel");
            }
        } catch (Exception ex) {
            AxpLogger.logPlayFlow("catched Exception:" + ex.getMessage());
        }
        if (drm != null) {
            drm.release();
        }
        AxpLogger.logPlayFlow("Native WisePlay Level = " + securityLevel);
        wisePlayLevel = securityLevel;
    }

    /**
     * ResourceBusy keeps the default message and falls through to the log below, while
     * UnsupportedScheme swaps it. Success, NotProvisioned and other throwables return early. On
     * NotProvisioned, widevineDrm stays open so doProvision can use it.
     */
    private static void openWideVineSession() {
        String errorInfo = "checkWideVine ResourceBusyException";
        try {
            widevineDrm = new MediaDrm(widevineUuid);
            byte[] sessionId = widevineDrm.openSession();
            // A null session id returns without marking Widevine provisioned.
            if (sessionId != null) {
                widevineDrm.closeSession(sessionId);
                wideVineProvisioned = true;
            }
            return;
        } catch (UnsupportedSchemeException e) {
            errorInfo = "checkWideVine UnsupportedSchemeException";
        } catch (ResourceBusyException e) {
            // logged below with the default message
        } catch (NotProvisionedException e) {
            AxpLogger.logPlayFlow("checkWideVine NotProvisionedException");
            try {
                doProvision();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        } catch (Throwable e) {
            return;
        }
        AxpLogger.logPlayFlow(errorInfo);
    }

    private static void readWideVineLevel() {
        MediaDrm drm = null;
        try {
            drm = new MediaDrm(widevineUuid);
            String level = drm.getPropertyString("securityLevel");
            // valueOf accepts only "L1", "L2", "L3" or "UNKNOWN"; any other string throws
            // IllegalArgumentException and widevineLevel stays unchanged.
            widevineLevel = WidevineLevel.valueOf(level);
        } catch (UnsupportedSchemeException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Throwable e) {
        } finally {
            if (drm != null) {
                drm.release();
            }
        }
    }

    // Widevine
    private static void addDrmSupportFlags() {
        // With L3, for example, this ORs in 4 (WV_SUPPORT_L3). The lines below then add flags for
        // software decode, a missing plugin and lack of provisioning.
        DrmSupport.add(getWidevineLevel().getBit());
        if (!isHardwareDecodeMode()) {
            DrmSupport.add(DrmSupport.WV_CODEC_LIST);
        }
        if (widevineLevel == WidevineLevel.UNKNOWN || !isSchemeSupported(widevineUuid)) {
            DrmSupport.add(DrmSupport.WV_NO_PLUGIN);
        }
        if (!isWideVineProvisioned()) {
            DrmSupport.add(DrmSupport.WV_PROVISION);
        }
    }

    //仅wiseplay
    static void addWisePlaySupport() {
        // HW, EH and H1 set the hardware flag and SW sets the software flag; any other level
        // string adds nothing.
        if (wisePlaySupported) {
            if ("HW".equals(wisePlayLevel) || "EH".equals(wisePlayLevel) || "H1".equals(wisePlayLevel)) {
                DrmSupport.add(DrmSupport.WS_SUPPORT_HW);
            } else if ("SW".equals(wisePlayLevel)) {
                DrmSupport.add(DrmSupport.WS_SUPPORT_SW);
            }
        }
    }

    // Widevine
    private static void doProvision() {
        AxpLogger.logPlayFlow("doProvision");
        byte[] response = fetchProvisionResponse(true);
        if (response == null) {
            response = fetchProvisionResponse(false);
        }
        if (response != null) {
            try {
                widevineDrm.provideProvisionResponse(response);
                wideVineProvisioned = true;
            } catch (Throwable th) {
                AxpLogger.logPlayFlow("doProvision exception=" + th.getMessage());
            }
        }
    }

    public static int getSupportMask() {
        return supportMask;
    }

    /**
     * Determines whether to use WisePlay
     */
    public static boolean isWisePlaySdkEnabled() {
        // Remote config is read on every call; only "1" enables the feature, and the default "0"
        // leaves it off.
        return "1".equals(ConfigFetcher.getInstance().getConfig("axp_drm_config", "enable_wiseplay_sdk", "0"));
    }


    public static boolean isWisePlayForced() {
        return "1".equals(ConfigFetcher.getInstance().getConfig("axp_drm_config", "force_wiseplay_sdk", "0"));
    }

    /**
     * Get Widevine Level
     */
    public static WidevineLevel getWidevineLevel() {
        return widevineLevel;
    }

    /**
     * 判定是否允许wiseplay和widevine共存
     */
    public static boolean isWisePlayWithWidevine() {
        return "1".equals(ConfigFetcher.getInstance().getConfig("axp_drm_config", "wiseplay_with_widevine", "0"));
    }

    /**
     * 是否硬件解码
     */
    private static boolean isHardwareDecodeMode() {
        // The default is "HW", so a missing config entry counts as hardware decode.
        return "HW".equals(ConfigFetcher.getInstance().getConfig("player_config", "decode_mode", "HW"));
    }

    /**
     * 是否支持cbcs
     */
    public static boolean isCbcsSupported() {
        return cbcsSupported;
    }

    /**
     * 是否支持cenc
     */
    public static boolean isCencSupported() {
        return cencSupported;
    }
}
