/*
 * Sets up the network-probing subsystem once per process. init2 copies numeric thresholds from the
 * remote config service into static holders and the NetConfig and NetStatusEvaluator singletons,
 * initializes the recorder, and tries to load a native QUIC library. It then fills the shared
 * static plugin map, which getPlugin reads by name. Thresholds are written before any plugin is
 * constructed. The initialized flag stops later calls from redoing the work.
 */
package com.youku.arch.probe.plugins;

import android.content.Context;
import android.util.Log;

import com.youku.appspeedtest.util.SpeedTestInitializer;
import com.youku.arch.analysis.net.NetConfig;
import com.youku.arch.analysis.net.NetQualityMonitor;
import com.youku.arch.analysis.net.NetStatusEvaluator;
import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.arch.netsdk.NetSdkSwitch;
import com.youku.arch.probe.Util.MonitorThresholds;
import com.youku.arch.probe.Util.ProbeRecorder;
import com.youku.arch.probe.Util.SignalSpeedThresholds;
import com.youku.arch.solid.SolidServer;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidRequest;
import com.youku.arch.solid.lifecycle.SolidResponse;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskRunner;
import com.youku.middlewareservice.provider.task.TaskType;

import java.util.HashMap;
import java.util.Map;

import ntk.dns.DnsEngine;

public class PluginManager {
    /**
     * Set true only near the end of init2, after the plugin map is filled; volatile, so a thread
     * reading it outside the lock sees that write.
     */
    public static volatile boolean initialized = false;
    /**
     * Keyed by each plugin class's pluginName constant, so a second put under the same name
     * replaces the earlier plugin. Written only inside the synchronized init2.
     */
    public static Map<String, BasePlugin> plugins = new HashMap<>();

    /**
     * Returns null before init2 has run, and for the third-party SDK name when
     * createThirdSdkPlugin produced no plugin.
     */
    public static BasePlugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Each value is fetched as a string with a string default and parsed with Integer.parseInt, in
     * the order written, under one shared try.
     */
    private static void loadRemoteConfigs() {
        try {
            //------------<常量配置>---------------------
            MonitorThresholds.wifiLatencyTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_latency_th", "100"));
            MonitorThresholds.wifiLowRssiTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_low_rssi_th", "-77"));
            MonitorThresholds.wifiLowAsuTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_low_asu_th", "2"));
            MonitorThresholds.netMtopLatencyTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_net_mtop_latency_th", "200"));
            MonitorThresholds.netTcpinfoLatencyTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "wifi_monitor_net_tcpinfo_latency_th", "100"));

            MonitorThresholds.fdLeakTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "fd_leak_th", "800"));

            MonitorThresholds.trafficTotalTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "traffic_total_th", "10000"));
            MonitorThresholds.trafficEndpointTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "traffic_endpoint_th", "100"));
            MonitorThresholds.netTrafficLowQualityTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "net_traffic_low_quality_th", "900"));

            SignalSpeedThresholds.lowRssiTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "low_rssi_th", "-70"));
            SignalSpeedThresholds.highRssiTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "high_rssi_th", "-60"));

            SignalSpeedThresholds.highRouteRtTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "high_route_rt_th", "200"));
            SignalSpeedThresholds.lowRouteRtTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "low_route_rt_th", "100"));
            SignalSpeedThresholds.lowSignalStrengthTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "low_signal_strength_th", "2"));
            SignalSpeedThresholds.highSignalStrengthTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "high_signal_strength_th", "4"));

            SignalSpeedThresholds.lowMtopRtTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "low_mtop_rt_th", "300"));
            SignalSpeedThresholds.highMtopRtTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "high_mtop_rt_th", "800"));
            SignalSpeedThresholds.lowNtkRtTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "low_ntk_rt_th", "200"));
            SignalSpeedThresholds.highNtkRtTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "high_ntk_rt_th", "500"));
            SignalSpeedThresholds.lowNtkLastRcTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "low_ntk_last_rc_th", "2000"));
            SignalSpeedThresholds.highNtkLastRcTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "high_ntk_last_rc_th", "1000"));
            SignalSpeedThresholds.lowSpeedTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "low_speed_th", "500"));
            SignalSpeedThresholds.highSpeedTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "high_speed_th", "1000"));

            SignalSpeedThresholds.enableHmsCallback = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "enable_hms_callback", "0"));
            SignalSpeedThresholds.enableHmsTh = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "enable_hms_th", "1"));
            SignalSpeedThresholds.enableHmsBw = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "enable_hms_bw", "1"));
            SignalSpeedThresholds.dbMaxCapacity = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "db_max_capacity", "50000"));
            SignalSpeedThresholds.enableFreq4G = Integer.parseInt(ApasServiceManager.getInstance().getConfig("speed_test", "enable_freq_4G", "0"));

            //-----------<NetConfig>--------------------
            int maxCount = Integer.parseInt(ApasServiceManager.getInstance().getConfig("zreal_fpx_strategy", "max_loading_count", "5"));
            int minCount = Integer.parseInt(ApasServiceManager.getInstance().getConfig("zreal_fpx_strategy", "min_loading_count", "1"));
            int midCount = Integer.parseInt(ApasServiceManager.getInstance().getConfig("zreal_fpx_strategy", "mid_loading_count", "3"));
            int loadingInterval = Integer.parseInt(ApasServiceManager.getInstance().getConfig("zreal_fpx_strategy", "loading_interval", "300"));
            int upLoadingInterval = Integer.parseInt(ApasServiceManager.getInstance().getConfig("zreal_fpx_strategy", "up_loading_interval", "86400"));
            int upMaxLoadingInterval = Integer.parseInt(ApasServiceManager.getInstance().getConfig("zreal_fpx_strategy", "upmax_loading_interval", "604800"));

            // All six arguments are ints passed by position, so reordering them here would
            // silently mix up settings rather than fail to compile.
            NetConfig.getInstance().setConfig(maxCount,minCount,midCount,loadingInterval,upLoadingInterval,upMaxLoadingInterval);

            //-----------<NetStatusEvaluator>--------------------
            int loadingCount = Integer.parseInt(ApasServiceManager.getInstance().getConfig("zreal_net_status", "loading_count", "2"));
            int loadingInternal = Integer.parseInt(ApasServiceManager.getInstance().getConfig("zreal_net_status", "loading_internal", "1800"));
            int needSpeed = Integer.parseInt(ApasServiceManager.getInstance().getConfig("zreal_net_status", "need_speed", "1500"));

            NetStatusEvaluator.getInstance().setThresholds(loadingCount,loadingInternal,needSpeed);

        } catch (NumberFormatException e) {
            // One non-numeric value aborts the rest of the method. For example, if low_rssi_th
            // comes back as "abc", the MonitorThresholds fields above it already hold remote
            // values. Every later SignalSpeedThresholds field keeps its previous value, and
            // NetConfig and NetStatusEvaluator are never updated.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when already initialized or when context is null. Being synchronized, a
     * concurrent second caller waits and then sees initialized as true. If any step before
     * initialized = true throws, the flag stays false, and the next call reruns every step and
     * puts new plugin instances into the map.
     */
    public static synchronized void init2(Context context) {
        if (!initialized && context != null) {
            // The long-lived singletons get the application context rather than the caller's
            // context.
            SpeedTestInitializer.init(context.getApplicationContext());
            loadRemoteConfigs();
            ProbeRecorder.getInstance().init(context.getApplicationContext());

            loadQuicSo();

            // The plugins get the context exactly as passed in, not its application context.
            plugins.put(WifiMonitorPlugin.pluginName, new WifiMonitorPlugin(context));
            plugins.put(NetConnMonitorPlugin.pluginName, new NetConnMonitorPlugin(context));

            // May be null, in which case no entry is stored under
            // ThirdSdkMonitorPlugin.pluginName.
            ThirdSdkMonitorPlugin thirdSdkPlugin = createThirdSdkPlugin(context);
            if (thirdSdkPlugin != null) {
                plugins.put(ThirdSdkMonitorPlugin.pluginName, thirdSdkPlugin);
            }

            // Set before the NetQualityMonitor and DnsEngine steps, so a failure in either still
            // leaves init2 marked as done.
            initialized = true;
            NetQualityMonitor.getInstance().setContext(context.getApplicationContext());
            // Any Throwable from the DNS engine is swallowed, so init2 returns normally whatever
            // happens there.
            try {
                DnsEngine.getInstance().init(context.getApplicationContext());
            }catch (Throwable e){
            }
        }
    }

    /**
     * Picks at most one plugin. When NetSdkSwitch is enabled, the LinkTurbo plugin wins even if
     * HMS is available. Otherwise the HMS plugin is used when available, else null. Both checks
     * are evaluated before choosing.
     */
    private static ThirdSdkMonitorPlugin createThirdSdkPlugin(Context context) {
        ThirdSdkMonitorPlugin thirdSdkPlugin = null;

        boolean hmsNetSdkEnabled = NetSdkSwitch.isEnabled();
        boolean hmsAvailable = HmsMonitorPlugin.isAvailable();
        if (hmsNetSdkEnabled) {
            thirdSdkPlugin = new LinkTurboMonitorPlugin(context);
        } else if (hmsAvailable) {
            thirdSdkPlugin = new HmsMonitorPlugin(context);
        }

        return thirdSdkPlugin;
    }

    /**
     * Loading needs two facts: the "quic" group status is DOWNLOADED, and a non-null path was
     * resolved for "libcurl.so". When both hold, System.load runs later on a background IO task,
     * so init2 returns before the library is loaded. Otherwise only a listener is registered.
     */
    private static void loadQuicSo() {
        Log.d("quic so","check so status started");
        final SolidRequest requestpackage = new SolidRequest();
        requestpackage.name = "quic";

        final SolidRequest requestso = new SolidRequest();
        requestso.name = "libcurl.so";
        // Declared final because the anonymous Runnable reads soFilePath from it.
        final SolidResponse response = SolidServer.checkSoFilePath(requestso);

        final Status status = SolidServer.checkSoGroupStatus(requestpackage);
        if (status == Status.DOWNLOADED && response.soFilePath != null) {
            try {
                // The group name must match the first argument of runTask below for the task to
                // run in this group.
                TaskRunner.createGroup("QuicSoLoader", 1);
                TaskRunner.runTask("QuicSoLoader", "load_quic", TaskType.IO, Priority.IMMEDIATE,
                        new Runnable() {
                            @Override
                            public void run() {
                                Log.d("quic so","quic so loaded with path" + response.soFilePath);
                                try {
                                    // Takes the path exactly as returned by checkSoFilePath. A
                                    // link failure is caught and printed inside the task, so it
                                    // never reaches the task thread's caller.
                                    System.load(response.soFilePath);
                                } catch (UnsatisfiedLinkError e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }else{
            // Every callback body is empty, so a status change reported through this listener
            // triggers no load.
            OnSoGroupStatusChangeListener listener = new OnSoGroupStatusChangeListener() {

                @Override
                public void onStatusUnknown(SolidRequest request) {

                }

                @Override
                public void onDownloading(SolidRequest request) {

                }

                @Override
                public void onDownloadSuccess(SolidRequest request) {

                }

                @Override
                public void onDownloadSuccessButToPatch(SolidRequest request) {

                }

                @Override
                public void onDownloadFailed(SolidRequest request, SolidResponse response) {

                }

                @Override
                public void onDownloaded(SolidRequest request, SolidResponse response) {

                }

                @Override
                public void onLoadSoFile(SolidRequest request) {

                }

                @Override
                public void onSoFileLoadSuccess(SolidRequest request, SolidResponse response) {

                }

                @Override
                public void onSoFileLoadFailed(SolidRequest request, SolidResponse response) {

                }

                @Override
                public void onDownloadStatucChanged(SolidRequest request, SolidResponse response) {

                }


            };
            // Registered against the package request ("quic"), not the libcurl.so request.
            SolidServer.registerListener(requestpackage, listener);
        }
    }
}
