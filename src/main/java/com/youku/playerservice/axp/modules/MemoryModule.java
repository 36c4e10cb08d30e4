/*
 * Runs a memory heartbeat for one player. start stores the player, resets the warning count, reads
 * two config switches, schedules heartbeatTask on its own TimerWrap with 100 and 10000, and starts
 * an FPS counter. Each tick gathers charging state, free memory, player ids and PSS, pushes memory
 * figures into the player as parameter strings 5110 and 5111, and feeds them to SRManager.
 * Everything is then reported to the track as "onMemoryHeartbeatReport". stop cancels the timer
 * and the counter.
 */
package com.youku.playerservice.axp.modules;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.text.TextUtils;

import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayermanager.AlixPlayerManager;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.axp.utils.DebugLog;
import com.youku.playerservice.axp.utils.DeviceCapabilityUtil;
import com.youku.playerservice.axp.utils.FpsCounter;
import com.youku.playerservice.axp.utils.TimerWrap;
import com.youku.sr.manager.SRManager;
import com.youku.vpm.IPlayerTrack;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MemoryModule {
    private final Context context;
    private final IPlayerTrack playerTrack;
    private IAlixPlayer player;
    /**
     * Counts ticks, since the last start, in which free memory fell below the threshold; it is
     * sent as warninglevel and passed to SRManager.
     */
    private int warningCount;
    private final FpsCounter fpsCounter = new FpsCounter();
    private boolean multiPlayerEnabled;
    private boolean pssEnabled;
    private final TimerWrap timer = new TimerWrap("Axp-MemoryModule-Thread");

    public MemoryModule(Context context, IPlayerTrack playerTrack) {
        this.context = context;
        this.playerTrack = playerTrack;
    }

    /**
     * Config "free_memory_percent" defaults to "1". A non-digit value, "" (which passes
     * isDigitsOnly but fails parseInt) or an overflowing number returns 0, and since no percentage
     * is below 0, warnings stop. The value is re-read on every tick.
     */
    private static int getFreeMemoryThreshold() {
        try {
            String threshold = ConfigFetcher.getInstance().getConfig("axp_memory", "free_memory_percent", "1");
            if (TextUtils.isDigitsOnly(threshold)) {
                return Integer.parseInt(threshold);
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    private final Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            Map<String, Object> values = new LinkedHashMap<>();
            boolean isCharging = DeviceCapabilityUtil.isBatteryCharging(context);
            values.put("isCharging", isCharging);
            // player is assigned only in start, so the task relies on start having run first.
            String parameterString = player.getParameterString(5112);
            if (!TextUtils.isEmpty(parameterString)) {
                values.put("parameter", parameterString);
            }

            // percent stays 100 when memory info is missing or the total is zero, so SRManager
            // then sees full free memory.
            int percent = 100;
            ActivityManager.MemoryInfo memoryInfo = DeviceCapabilityUtil.getMemoryInfo(context);
            if (memoryInfo != null) {
                // Bytes become MB. For example, 1 GiB available out of 4 GiB gives 1024 and 4096,
                // a freeMemoryPercent of 25.0 and a percent of 25.
                double availMem = memoryInfo.availMem / 1024.0 / 1024.0;
                double totalMem = memoryInfo.totalMem / 1024.0 / 1024.0;
                values.put("freeMemory", availMem);
                if (totalMem != 0) {
                    double freeMemoryPercent = availMem / totalMem * 100;
                    percent = (int) freeMemoryPercent;
                    values.put("freeMemoryPercent", freeMemoryPercent);
                    // footprint carries the free percentage and availablemem the MB figure; the
                    // other keys are sent empty.
                    String memPercent = String.format("footprint=%s;availablemem=%s;cpuusageofapp=;devicelevel=;changeleveltimes=;",
                            freeMemoryPercent, availMem);
                    player.setParameterString(5110, memPercent);
                    if (DebugLog.DEBUG) {
                        DebugLog.log("MemoryModule", String.format("setParameterString 5110 %s", memPercent));
                    }

                    // Zero is excluded. With the default threshold of 1, free memory must fall
                    // below 1 percent; each such tick raises warningCount and sends warninglevel=N
                    // under 5111.
                    if (freeMemoryPercent != 0 && freeMemoryPercent < getFreeMemoryThreshold()) {
                        ++warningCount;
                        memPercent = String.format("warninglevel=%s;", warningCount);
                        if (DebugLog.DEBUG) {
                            DebugLog.log("MemoryModule", String.format("setParameterString 5111 %s", memPercent));
                        }
                        player.setParameterString(5111, memPercent);
                    }
                }
            }

            values.put("warningTimes", warningCount);
            if (multiPlayerEnabled) {
                values.put("allMemoryInfo", AlixPlayerManager.getInstance(context).getPlayerIds());
            }
            if (pssEnabled) {
                // A failed PSS read is ignored so the report still goes out. getTotalPss returns
                // kB, so dividing by 1024 gives MB.
                try {
                    final Debug.MemoryInfo mi = new Debug.MemoryInfo();
                    Debug.getMemoryInfo(mi);
                    values.put("totalPss", mi.getTotalPss() / 1024.0);
                } catch (Throwable ignored) {
                }
            }

            int batteryCapacity = DeviceCapabilityUtil.getBatteryCapacity(context);
            // The charging flag is passed as 1 or 0, and only a positive returned level is added
            // to the report.
            int srVpmLevel = SRManager.getInstance().updateSRbyVpmInfo(percent, warningCount, batteryCapacity, isCharging ? 1 : 0);
            if ((srVpmLevel) > 0) {
                values.put("srVpmDegrade", srVpmLevel);
            }
            values.put("fps", (double) fpsCounter.getFps());
            playerTrack.onMsg("onMemoryHeartbeatReport", values);
        }
    };

    public void start(IAlixPlayer player) {
        // A second start while the timer runs is ignored, keeping the first player and its warning
        // count.
        if (timer.isRunning()) {
            return;
        }
        this.player = player;
        warningCount = 0;
        multiPlayerEnabled = "1".equals(ConfigFetcher.getInstance().getConfig("axp_memory", "enable_multiplayer", "1"));
        pssEnabled = "1".equals(ConfigFetcher.getInstance().getConfig("axp_memory", "enable_pss", "1"));
        timer.start(heartbeatTask, 100, 10000);
        fpsCounter.start();
    }

    public void stop() {
        timer.cancel();
        fpsCounter.stop();
    }
}
