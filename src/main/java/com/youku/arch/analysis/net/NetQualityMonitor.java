package com.youku.arch.analysis.net;

import android.content.Context;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.arch.ntk.bean.NetRecord;
import com.youku.arch.probe.plugins.NetConnMonitorPlugin;
import com.youku.arch.probe.plugins.PluginManager;
import com.youku.arch.probe.plugins.WifiMonitorPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects network parameters from the monitor plugins and evaluates the network quality.
 */
public class NetQualityMonitor {
    /**
     * Decay weights, each about 0.8 of the one before: 1.0, 0.8, 0.64, 0.51.
     */
    private static final double[] WEIGHTS = {1.0,0.8,0.64,0.51,0.41,0.32,0.26,0.21,0.17,0.14,0.11,0.09,0.07,0.06,0.05};
    private volatile long lastCheckTime;
    private Context context;
    private volatile NetRecord netState;
    private volatile List<NetRecord> history = new ArrayList<NetRecord>();

    private NetQualityMonitor(){
    }

    /**
     * The holder class defers creating the single instance until first use, and class
     * initialisation makes that thread-safe.
     */
    public static NetQualityMonitor getInstance() {
        return Holder.INSTANCE;
    }

    // check network status
    private void checkState(NetMetrics metric) {
        synchronized (this) {
            if (netState != null && (metric.available
                    ? metric.getNetState() == 1 || metric.getNetState() != 0 || metric.netType == 1
                    : metric.getNetState() == 1 || metric.getNetState() != 0 || metric.netType == 1)) {
                throw null;
            }
            return;
        }
    }


    /**
     * A null argument is ignored, so an earlier context stays in place.
     */
    public void setContext(Context context) {
        if (context != null)
            this.context = context;
    }

    /**
     * Evaluates the network status and returns the NetMetrics object.
     * <ul>
     * <li>Fill the metrics from the Wi-Fi and connection monitor plugins.</li>
     * <li>Check the network status at most once a minute. Please refer to {@link #checkState(NetMetrics)} for details.</li>
     * <li>Refresh the network score.</li>
     * </ul>
     *
     * @return the NetMetrics object after network evaluation
     * @see NetMetrics
     * @see #checkState(NetMetrics)
     */
    public NetMetrics evaluate() {
        NetMetrics metrics = new NetMetrics();
        if (PluginManager.initialized) {
            // The Wi-Fi plugin fills the metrics first, and its result is then passed to the
            // connection plugin.
            PluginManager.getPlugin(NetConnMonitorPlugin.PLUGIN_NAME).transform(PluginManager.getPlugin(WifiMonitorPlugin.PLUGIN_NAME).transform(metrics));
            metrics.compute();
            long now = System.currentTimeMillis();
            // Runs the state check at most once per 60000 ms. Since lastCheckTime starts at 0, the
            // first evaluation always checks.
            if (now - lastCheckTime > 60000) {
                lastCheckTime = now;
                checkState(metrics);
            }
            NetScoreProvider.getInstance().refresh();
        }
        // Also logs when the plugins are not initialised, in which case the metrics keep their
        // defaults.
        AdapterForTLog.loge("speedtest", "NetQuality:" + metrics.toString());
        return metrics;
    }

    private static class Holder {
        private final static NetQualityMonitor INSTANCE = new NetQualityMonitor();
    }
}
