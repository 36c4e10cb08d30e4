/*
 * Abstract base for monitor plugins backed by a vendor network SDK. PluginManager stores any
 * subclass under this single shared name, so at most one is registered.
 */
package com.youku.arch.probe.plugins;

import android.content.Context;

import java.util.Map;

public abstract class ThirdSdkMonitorPlugin extends BasePlugin {
    public static final String pluginName = "ThirdSdkMonitorPlugin";

    public enum SdkType {
        UNKNOWN,
        HUAWEI_HMS,
        HONOR_LINK_TURBO
    }

    public interface IPredictionListener {
        void onPredict(int latency, int qualityScore, int value);
    }

    public ThirdSdkMonitorPlugin(Context context) {
        super(context);
    }

    abstract public SdkType getSdkType();

    /**
     * Metric names map to integer values.
     */
    abstract public Map<String, Integer> getMetrics();
}
