/*
 * Turns ads, streams and segments into Period objects for the player, and formats slice metadata
 * strings. Stream and segment periods get type 0 and a single Source. Ad periods get type 3, one
 * Source for each bid that has a creative URL, and a header that turns off auto start and marks
 * the period as an ad. The maximum start-time gap is read from remote config in seconds and
 * converted to milliseconds.
 */
package com.youku.playerservice.axp.utils;

import android.text.TextUtils;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Source;
import com.youku.alixplayer.util.NativeMap;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.axp.axpinterface.PlayDefinition.PlayFormat;
import com.youku.playerservice.axp.item.SegmentItem;
import com.youku.playerservice.axp.item.StreamItem;

public class PeriodBuilder {

    /**
     * 获取历史播放位置差值时间，读取不到配置时默认返回15s
     */
    public static int getMaxStartTimeGap() {
        // The config value is in seconds: "20" yields 20000, while a non-numeric value such as
        // "abc" is logged and falls back to 15000.
        String configStr = ConfigFetcher.getInstance().getConfig("axp_fs_config", "max_start_time_gap", "15");
        int ret;
        try {
            ret = Integer.parseInt(configStr) * 1000;
        } catch (Exception e) {
            AxpLogger.logPlayFlow("history_position_gap_slice config is not a number");
            ret = 15 * 1000;
        }
        return ret;
    }

    /**
     * 将广告拼装到Period中
     */
    public static Period buildAdPeriod(AdInfo adInfo) {
        // 生成广告Period
        Period period = new Period();
        period.setType(3);
        // Bids with a null or empty creative URL are skipped, so an ad period can end up with no
        // sources.
        for(int i=0; i<adInfo.getBidInfoList().size(); i++) {
            BidInfo bidInfo = adInfo.getBidInfoList().get(i);
            if(!TextUtils.isEmpty(bidInfo.getCreativeUrl())) {
                // The URL is trimmed before the ykVideoShowType=4 parameter is appended.
                String adUrl = AppInfoUtils.appendQueryParam(bidInfo.getCreativeUrl().trim(), "ykVideoShowType=4");
                Source adSource = new Source(adUrl, bidInfo.getDuration());
                adSource.setSkipPosition(bidInfo.getPlayDuration());
                adSource.put("dspName", bidInfo.getPlayDuration());
                period.addSource(adSource);
                // This is set inside the loop, so the mixed-codec flag is raised only when at
                // least one source was added.
                period.setMixedCodec(true);
            }
        }
        // 设置广告Period的头部参数
        NativeMap addtionalCfg = new NativeMap();
        addtionalCfg.put("enable_auto_start", "0");
        addtionalCfg.put("player_source", "1"); // 表示广告
        period.setHeader(addtionalCfg);
        period.setFeatureFlags(0L);
        return period;
    }

    /**
     * 将流对象包装为Period
     */
    public static Period buildPeriod(StreamItem streamItem) {
        Period period = new Period();
        // Only CMAF streams get the fmp4_in_hls header; periods in other formats carry no extra
        // header.
        if (streamItem.getPlayFormat() == PlayFormat.CMAF) {
            period.addHeader("fmp4_in_hls", "1");
        }
        period.setType(0);
        // The stream index goes into the second Source argument, which buildSegmentPeriod fills
        // with a duration instead.
        period.addSource(new Source(streamItem.getPlayUrl(), streamItem.getIndex()));
        return period;
    }

    /**
     * 将片段对象包装为Period
     */
    public static Period buildSegmentPeriod(SegmentItem segmentItem) {
        Period period = new Period();
        period.setType(0);
        period.setMediaType(0);

        period.setStartTime(segmentItem.getStartTime());
        final double duration = segmentItem.getDuration();
        final String path = segmentItem.getPath();
        period.addSource(new Source(path, duration));
        return period;
    }

    /**
     * Builds a double-quoted list of key=value pairs, each ending in a semicolon. For example,
     * (100, 0, 0, 2.5, 0, "ts", 5000, null) gives
     * "mStartMSDirectly=100;mSeqNumberUpdatedDirectly=0;mSeqSizeDirectly=0;mSeqDurationDirectly=2.5;mSeqPeriodIndexDirectly=0;mStartTSStreamType=ts;mDurationUs=5000;mSliceDrmKey=;"
     * wrapped in quote characters.
     */
    public static String formatSliceInfo(long startMsDirectly, long seqNumberUpdatedDirectly, long seqSizeDirectly, double seqDurationDirectly, long seqPeriodIndexDirectly, String startTSStreamType, long durationUs, String sliceDrmKey) {
        // A null or empty DRM key becomes an empty value, so the text null never appears for this
        // field.
        if(TextUtils.isEmpty(sliceDrmKey)) {
            sliceDrmKey = "";
        }

        StringBuffer buffer = new StringBuffer("");
        buffer.append("\"mStartMSDirectly=");
        buffer.append(startMsDirectly);
        buffer.append(";");

        buffer.append("mSeqNumberUpdatedDirectly=");
        buffer.append(seqNumberUpdatedDirectly);
        buffer.append(";");

        buffer.append("mSeqSizeDirectly=");
        buffer.append(seqSizeDirectly);
        buffer.append(";");

        buffer.append("mSeqDurationDirectly=");
        buffer.append(seqDurationDirectly);
        buffer.append(";");

        buffer.append("mSeqPeriodIndexDirectly=");
        buffer.append(seqPeriodIndexDirectly);
        buffer.append(";");

        buffer.append("mStartTSStreamType=");
        buffer.append(startTSStreamType);
        buffer.append(";");

        buffer.append("mDurationUs=");
        buffer.append(durationUs);
        buffer.append(";");

        buffer.append("mSliceDrmKey=");
        buffer.append(sliceDrmKey);
        buffer.append(";\"");

        return buffer.toString();
    }

    public static String buildSliceInfo(long mStartMSDirectly, double mSeqDurationDirectly, String mStartTSStreamType, long mDurationUs, String mSliceDrmKey) {
        // Fills the sequence number, size and period index with 0 and multiplies the duration by
        // 1000, so 5000 passed in becomes mDurationUs=5000000.
        return formatSliceInfo(mStartMSDirectly, 0, 0, mSeqDurationDirectly, 0, mStartTSStreamType, mDurationUs * 1000, mSliceDrmKey);
    }
}
