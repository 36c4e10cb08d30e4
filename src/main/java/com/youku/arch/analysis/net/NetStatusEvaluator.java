/*
 * Turns connection-monitor readings into a single network status. It reads bandwidth, last speed,
 * loading start time, VV loading count and last VV speed, grades each speed against speedThreshold
 * as 1 (above), 3 (positive but not above) or 0 (missing), and merges these with a loading-time
 * mark. The result is 3 whenever the loading mark is 3, otherwise the merged speed mark (0, 1, 2
 * or 3). Thresholds are held in the singleton and replaced by setThresholds.
 */
package com.youku.arch.analysis.net;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.arch.probe.plugins.NetConnMonitorPlugin;
import com.youku.arch.probe.plugins.PluginManager;

import java.util.Iterator;

/**
 * Evaluates the online network status from the connection monitor's data:
 * <ul>
 * <li>1. Bandwidth and last speed</li>
 * <li>2. Loading time and VV loading value</li>
 * <li>3. Last VV speed</li>
 * </ul>
 */
public class NetStatusEvaluator {

    private int loadingLimit = 1800;
    private int minVvCount = 2;
    private int speedThreshold = 1500;

    public static NetStatusEvaluator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Treats 0 as missing and returns the other value, so minNonZero(0, 3) is 3 and minNonZero(1,
     * 3) is 1; two zeros give 0.
     */
    private int minNonZero(int a, int b) {
        if (a == 0) {
            return b;
        }
        if (b == 0) {
            return a;
        }
        return Math.min(a, b);
    }

    /**
     * Same zero-as-missing rule, but it picks the larger grade, so maxNonZero(1, 3) is 3.
     */
    private int maxNonZero(int a, int b) {
        if (a == 0) {
            return b;
        }
        if (b == 0) {
            return a;
        }
        return Math.max(a, b);
    }

    public void setThresholds(int minVvCount, int loadingLimit, int speedThreshold) {
        this.minVvCount = minVvCount;
        this.loadingLimit = loadingLimit;
        this.speedThreshold = speedThreshold;
    }

    public int evaluateNetStatus() {
        // The -1 defaults remain when the plugin is absent. Later speed and loading tests treat
        // them as no reading.
        double hBw = -1, lSpeed = -1, start = -1, vvL = -1, lVVSpeed = -1;
        if(PluginManager.getPlugin(NetConnMonitorPlugin.PLUGIN_NAME)!=null) {
            NetConnMonitorPlugin monitorPlugin = (NetConnMonitorPlugin) PluginManager.getPlugin(NetConnMonitorPlugin.PLUGIN_NAME);
            hBw = monitorPlugin.getBandwidth();
            lSpeed = monitorPlugin.getLastSpeed();
            start = monitorPlugin.getLoadingStartTime();
            vvL = monitorPlugin.getVvLoading();
            lVVSpeed = monitorPlugin.getLastVvSpeed();
        }
        // Elapsed loading time in seconds, so a start 900 ms ago gives 0.9. It is -1 when there is
        // no start time.
        double loading = start > 0 ? ((System.currentTimeMillis() - start) / 1000.0) : -1;
        AdapterForTLog.loge("ZrealNetStatus", "hBw=" + hBw + ";lSpeed=" + lSpeed + ";loading=" + loading
                + ";vvL=" + vvL + ";lVVSpeed:" + lVVSpeed);

        // loading time
        int loadingMark = 1;
        // Mark 3 means a load still under loadingLimit seconds (default 1800). No load, or a
        // longer one, gives 1.
        if (loading < 0 || loading >= loadingLimit) {
            loadingMark = 1;
        } else {
            loadingMark = 3;
        }
        // Reaching minVvCount VV loadings forces mark 3, whatever the elapsed time.
        if (vvL >= minVvCount) {
            loadingMark = 3;
        }

        // speed
        int lSpeedLevel = 0;
        if (lSpeed > speedThreshold) {
            lSpeedLevel = 1;
        } else if (lSpeed > 0) {
            lSpeedLevel = 3;
        }
        int hBwLevel = 0;
        if (hBw > speedThreshold) {
            hBwLevel = 1;
        } else if (hBw > 0) {
            hBwLevel = 3;
        }
        int lVVSpeedLevel = 0;
        if (lVVSpeed > speedThreshold) {
            lVVSpeedLevel = 1;
        } else if (lVVSpeed > 0) {
            lVVSpeedLevel = 3;
        }
        // speedMark takes the better (lower) recent grade and lSpeedMark the worse. With lVVSpeed
        // 2000, lSpeed 800 and threshold 1500 these are 1 and 3.
        int speedMark = minNonZero(lVVSpeedLevel, lSpeedLevel);
        int lSpeedMark = maxNonZero(lVVSpeedLevel, lSpeedLevel);

        // High bandwidth gives 1 unless the better recent grade is 3, which gives 2. Low bandwidth
        // gives 3 unless every present recent grade is 1, which gives 2. Without bandwidth the
        // recent grade stands.
        if (hBwLevel == 1) {
            if (speedMark != 3) {
                speedMark = 1;
            } else {
                speedMark = 2;
            }
        } else if (hBwLevel == 3) {
            if (lSpeedMark != 1) {
                speedMark = 3;
            } else {
                speedMark = 2;
            }
        }

        // The good and bad score counts are only logged and never change the result. Any exception
        // is printed and ignored.
        try {
            Iterator<Integer> iterator = NetScoreProvider.getInstance().getScores().iterator();
            int bad = 0;
            int good = 0;
            while (iterator.hasNext()) {
                int v = iterator.next().intValue();
                if (v == 3) {
                    bad++;
                    continue;
                }
                if (v == 1) {
                    good++;
                }
            }
            AdapterForTLog.loge("ZrealNetStatus", "score bad=" + bad + ";good=" + good);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example, loadingMark 1 with speedMark 2 yields 2, with speedMark 1 yields 1, and
        // with speedMark 0 yields 0.
        int result = 3;
        if (loadingMark != 3) {
            result = 1;
            if (speedMark != 1) {
                result = minNonZero(speedMark, 0);
            }
        }
        AdapterForTLog.loge("ZrealNetStatus", "result=" + result + ";loading=" + loadingMark + ";speed=" + speedMark + ";score=0");
        return result;
    }

    private static class InstanceHolder {
        private final static NetStatusEvaluator INSTANCE = new NetStatusEvaluator();
    }
}
