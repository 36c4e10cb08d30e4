/*
 * Records how long high-bitrate (HD3_HBR) streams are played and sums that time over a configured
 * hour window of the current day. The records sit in a static list shared by every instance and
 * are persisted as a JSON array in the app cache file "axp_hbr_playtime". On an "onePlay" monitor
 * point with playType "begin" and beginStage 2, the file is read at most once per process, keeping
 * only entries under 24 hours old. On "end" with the HD3_HBR format, a record is built and
 * saveRecord appends it and rewrites the whole file. getHbrPlayTimeSeconds only reads the list.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.playerservice.axp.utils.DebugLog;
import com.youku.playerservice.axp.utils.FileUtils;
import com.youku.playerservice.axp.utils.NumberUtils;
import com.youku.vpm.ITrack;
import com.youku.vpm.MonitorAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * HbrTimeModule 描述：记录高码率(HBR)流的播放时长，并统计当天配置时段内的累计播放时长。
 */
public class HbrTimeModule extends MonitorAdapter {

    /**
     * Holds the records loaded from the file plus every record saved since, across all instances.
     */
    private static final List<HbrPlayRecord> records = new ArrayList<>();
    private static volatile boolean loaded;

    private final Context context;

    public HbrTimeModule(Context context) {
        this.context = context;
    }

    /**
     * 获取当前系统当前天的零点的毫秒值
     */
    private static long getStartOfDay() {
        Calendar calendar = Calendar.getInstance();
        // 清零到当天零点
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 从记录文件中读取 24 小时内的记录加入到缓存中，该方法只执行一次
     */
    private static void loadRecords(Context context) {
        try {
            if(loaded) return;
            // The flag is set before the file is read, so a missing or malformed file is not
            // retried later in the process.
            loaded = true;

            String file = context.getCacheDir().getAbsolutePath() + "/axp_hbr_playtime";
            String content = FileUtils.readFile(file);
            List<HbrPlayRecord> records = JSON.parseArray(content, HbrPlayRecord.class);
            if(records!=null) {
                long now = System.currentTimeMillis();
                for (HbrPlayRecord record : records) {
                    // 24*3600*1000 is 86,400,000 ms, which fits in an int. Older records are
                    // dropped here and are not written back on the next save.
                    if (now-record.timeMillis<24*3600*1000) { // 24h
                        HbrTimeModule.records.add(record);
                    }
                }
            }
        } catch(Exception e) {
            AxpLogger.logPlayFlowWithTag("HbrTimeModule", Log.getStackTraceString(e));
        }
    }

    /**
     * The config value "validHbrTime" has the form "startHour_endHour", default "0_19", which
     * selects today from midnight to 19:00 inclusive. When "playerSource" is non-empty, only
     * records with that exact source count. Records of 120500 ms and 4000 ms sum to 124500, which
     * returns 124 after integer division. An exception keeps whatever was summed before it, so a
     * malformed config returns 0.
     */
    public static int getHbrPlayTimeSeconds() {
        int millis =0;
        try {
            String playerSource = ConfigFetcher.getInstance().getConfig("axp_hbr_play_time", "playerSource", "");
            String validHbrTime = ConfigFetcher.getInstance().getConfig("axp_hbr_play_time", "validHbrTime", "0_19");
            String[] split = validHbrTime.split("_");
            int startHour = Integer.parseInt(split[0]);
            int endHour = Integer.parseInt(split[1]);
            long startOfDay = getStartOfDay();
            // Computed in int before widening: 23 * 3,600,000 = 82,800,000, which still fits.
            long startTime = startOfDay + startHour * 3600 * 1000;
            long endTime = startOfDay + endHour * 3600 * 1000;
            DebugLog.log("HbrTimeModule", "start=" + startTime + "  end=" + endTime);
            for (HbrPlayRecord record : records) {
                if (!TextUtils.isEmpty(playerSource)) {
                    if (!TextUtils.equals(playerSource, record.playerSource)) {
                        continue;
                    }
                }
                if (record.timeMillis >= startTime && record.timeMillis <= endTime) {
                    // The compound assignment adds the double playTime and narrows the sum back to
                    // int.
                    millis += record.playTime;
                }
            }
        } catch (Exception e) {
            //ignore...
        }
        return millis / 1000;
    }

    /**
     * Only plays longer than 3000 ms are kept. Each save rewrites the file with the full list,
     * including records loaded earlier.
     */
    public void saveRecord(HbrPlayRecord record) {
        if(record.playTime>3*1000) {
            records.add(record);
            FileUtils.writeFile(JSON.toJSONString(records), context.getCacheDir().getAbsolutePath() + "/axp_hbr_playtime");
            DebugLog.log("HbrTimeModule", "写文件");
        }
    }

    public void init(Context context) {
        loadRecords(context);
    }

    @Override
    public void onMonitorPoint(ITrack track, String pointName, MonitorPoint monitorPoint) {
        if ("onePlay".equals(pointName)) {
            String playType = monitorPoint.getString("playType");
            Double stage = monitorPoint.getDouble("beginStage");
            if ("begin".equals(playType) && stage != null && stage == 2) {
                init(context);
            } else if ("end".equals(playType)) {
                String videoFormat = monitorPoint.getString("videoFormat");
                if(Quality.HD3_HBR.getDescription().equals(videoFormat)) {
                    HbrPlayRecord record = new HbrPlayRecord();
                    record.vvId = monitorPoint.getString("vvId");
                    // The end time of the play is used both for the daily window and for the
                    // 24-hour filter on load.
                    record.timeMillis = System.currentTimeMillis();
                    record.playerSource = monitorPoint.getString("playerSource");
                    // A missing or non-numeric playTime becomes 0, so that record is then rejected
                    // by saveRecord's threshold.
                    record.playTime = NumberUtils.parseIntOrDefault(monitorPoint.getString("playTime"), 0);
                    saveRecord(record);
                }
            }
        }
    }

    /**
     * Instances are written to and read from the cache file as JSON by field name.
     */
    private static class HbrPlayRecord {
        /**
         * 播放id
         */
        public String vvId;
        /**
         * 采集时间
         */
        public long timeMillis;
        /**
         * 播放source
         */
        public String playerSource;
        /**
         * 播放时长
         */
        public double playTime;
    }
}
