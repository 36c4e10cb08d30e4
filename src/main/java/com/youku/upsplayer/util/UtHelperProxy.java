/*
 * Singleton that, when the class loads, probes by class-name lookup whether two optional libraries
 * are present and stores each result in a static flag. The instance is created lazily through a
 * holder class. UtEventSender describes commit, send and register operations on dimension and
 * measure data.
 */
package com.youku.upsplayer.util;

import java.util.Map;
import java.util.Set;

/**
 * UT工具，通过反射检测 UT SDK 与 AppMonitor 是否可用。
 */
@Deprecated
public class UtHelperProxy {
    private static boolean hasUtSdk = false;
    private static boolean hasAppMonitor = false;

    private String pageName = "";
    private String eventName = "";
    private String arg1 = "";
    private String arg2 = "";
    private String arg3 = "";

    static {
        // Each probe is separate, so one missing class leaves the other flag unaffected; a
        // ClassNotFoundException sets that flag false.
        try {
            Class.forName("com.ut.mini.UTHitBuilders");
            hasUtSdk = true;
        } catch (ClassNotFoundException e) {
            hasUtSdk = false;
        }

        try {
            Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
            hasAppMonitor = true;
        } catch (ClassNotFoundException e) {
            hasAppMonitor = false;
        }
    }

    /**
     * The JVM initializes this holder only when getInstance first touches it, and class
     * initialization runs once, so every caller gets the same instance without locking.
     */
    private static class InstanceHolder {
        private final static UtHelperProxy instance = new UtHelperProxy();
    }

    private UtHelperProxy() {

    }

    public static UtHelperProxy getInstance() {
        return InstanceHolder.instance;
    }

    public interface UtEventSender {
        void commit(Map<String, String> dimensionValues, Map<String, Double> measureValues);
        void sendEvent(Map<String, String> sendParams);
        void register(Set<String> dimensionSet, Set<String> measureSet);
    }

    public void commit2(String module, String monitorPoint,
                        Map<String, String> dimensionValues,
                        Map<String, Double> measureValues) {
    }

    public void register2(String module, String monitorPoint, Set<String> dimensionSet, Set<String> measureSet) {
    }
}
