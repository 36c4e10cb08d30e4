/*
 * Keeps the history of quality switches and high-bitrate playback, and decides whether two VOD
 * streams can switch seamlessly. History values live in static fields backed by the
 * SharedPreferences files ABR_FILE and axp_config. Writers update both the field and the file;
 * most readers load from the file only while the field is still null and reuse the field after
 * that. isSeamlessSwitchAllowed rejects switches on quality, DRM, codec, bit depth and play
 * format, then hands the remaining cases to isHdrSeamlessSwitchAllowed for HDR type and frame
 * rate. Every rejection is logged with its reason.
 */
package com.youku.playerservice.axp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.youku.playerservice.axp.axpinterface.PlayDefinition.PlayFormat;
import com.youku.playerservice.axp.item.HdrType;
import com.youku.playerservice.axp.item.MediaMap;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.VodItem;

import java.util.HashMap;
import java.util.Map;

public class QualityUtil {

	/**
	 * Null means not yet loaded in this process; the getters treat null as the cue to read
	 * SharedPreferences.
	 */
	private static Quality lastQuality;     //切换前的清晰度
	private static Long lastQualityChangeTime;  //上次播放清晰度被切换
	private static Long lastHbrVvEndTime;   //上次高码vv结束的时间
	private static String lastHbrStreamType;  //上次高码流的类型

	/**
	 * 清晰度切换
	 * @param context 上下文
	 * @param getQuality 从哪个切到哪个
	 * @param setQuality 切成什么清晰度
	 */
	public static Map<String, Object> onQualityChanged(Context context, Quality getQuality, Quality setQuality) {

		// The returned map holds the two qualities under the keys "from" and "to", and is built
		// fresh on each call.
		Map<String, Object> dataMap = new HashMap<>();
		dataMap.put("from", getQuality);
		dataMap.put("to", setQuality);

		lastQualityChangeTime = System.currentTimeMillis();
		lastQuality = getQuality;
		// getQuality must not be null, because its UPS code is read straight away.
		int lastQualityCode = lastQuality.getUpsCode();
		SharedPreferences sp = context.getSharedPreferences("ABR_FILE", Context.MODE_PRIVATE);
		// Each value goes through its own editor and apply(), so each write is committed
		// asynchronously and on its own.
		sp.edit().putLong("lastTimeQualityChanged", lastQualityChangeTime).apply();
		sp.edit().putInt("lastQualityBeforeSwitch", lastQualityCode).apply();
		// Only switches whose source quality is AUTO also update lastTimeQualityChangedFromAuto.
		if (lastQuality == Quality.AUTO) {
			sp.edit().putLong("lastTimeQualityChangedFromAuto", lastQualityChangeTime).apply();
		}
		return dataMap;
	}

	public static void saveLastHbrStreamType(Context context, String lastHbrSourceType) {
		// The static field is updated before the write is persisted, so getLastHbrStreamType
		// returns the new value even before apply() finishes.
		lastHbrStreamType = lastHbrSourceType;
		SharedPreferences sp = context.getSharedPreferences("axp_config", Context.MODE_PRIVATE);
		sp.edit().putString("last_hbr_stream_type", lastHbrStreamType).apply();
	}

	public static String getLastHbrStreamType(Context context) {
		if (lastHbrStreamType == null) {
			SharedPreferences sp = context.getSharedPreferences("axp_config", Context.MODE_PRIVATE);
			lastHbrStreamType = sp.getString("last_hbr_stream_type", null);
		}
		return lastHbrStreamType;
	}

	/**
	 * Unlike the HBR variant, this method only writes to axp_config and keeps no static copy.
	 */
	public static void saveLastBit10StreamType(Context context, String lastBit10SourceType) {
		SharedPreferences sp = context.getSharedPreferences("axp_config", Context.MODE_PRIVATE);
		sp.edit().putString("last_bit10_stream_type", lastBit10SourceType).apply();
	}

	/**
	 * 获取切换清晰度之前的清晰度（上次播放的清晰度）
	 */
	public static Quality getLastQualityBeforeSwitch(Context context) {
		if (lastQuality == null) {
			SharedPreferences sp = context.getSharedPreferences("ABR_FILE", Context.MODE_PRIVATE);
			// When nothing is stored, the UPS code defaults to 0 and is still mapped through
			// Quality.getQualityByUpsCode.
			int lastQualityBeforeSwitch = sp.getInt("lastQualityBeforeSwitch", 0);
			lastQuality = Quality.getQualityByUpsCode(lastQualityBeforeSwitch);
		}
		return lastQuality;
	}

	/**
	 * 上次清晰度切换的时间
	 */
	public static long getLastQualityChangeTime(Context context) {
		if (lastQualityChangeTime == null) {
			SharedPreferences sp = context.getSharedPreferences("ABR_FILE", Context.MODE_PRIVATE);
			lastQualityChangeTime = sp.getLong("lastTimeQualityChanged", -1);
		}
		// A positive millisecond stamp is returned in seconds, so 5500 becomes 5. The -1 default,
		// meaning no switch was ever recorded, is returned unchanged.
		if (lastQualityChangeTime > 0) {
			return lastQualityChangeTime / 1000;
		}
		return lastQualityChangeTime;
	}

	/**
	 * 记录高码VV结束的时间
	 * @param context
	 */
	public static void recordHbrVvEnd(Context context) {
		lastHbrVvEndTime = System.currentTimeMillis();
		SharedPreferences sp = context.getSharedPreferences("ABR_FILE", Context.MODE_PRIVATE);
		sp.edit().putLong("lastTimeHbrVVEnd2", lastHbrVvEndTime).apply();
	}

	/**
	 * 上一次HBR VV结束的时间
	 */
	public static long getLastHbrVvEndTime(Context context) {
		if (lastHbrVvEndTime == null) {
			SharedPreferences sp = context.getSharedPreferences("ABR_FILE", Context.MODE_PRIVATE);
			lastHbrVvEndTime = sp.getLong("lastTimeHbrVVEnd2", -1);   //初始化值是 -1
		}
		// Same conversion as getLastQualityChangeTime: 90500 ms gives 90, and the -1 default
		// passes through unchanged.
		if (lastHbrVvEndTime > 0) {
			return lastHbrVvEndTime / 1000;
		}
		return lastHbrVvEndTime;
	}

	public static Quality getSavedVideoQuality(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Reads the default preference file rather than ABR_FILE, and maps the code through the
		// ABR table; -1 is used when nothing has been saved.
		int qualityCode = sp.getInt("video_quality", -1);
		return Quality.getQualityByAbrCode(qualityCode);
	}

	/**
	 * 判断新老流是否支持无缝切
	 * 不支持：杜比、widevine，codec、位深、DrmType、DrmKey或PlayFormat不同，PlayFormat不确定，CMAF（未开启时）
	 * 其余情况再按HDR类型和帧率判断
	 * @param newVideoItem
	 * @param oldVideoItem
	 */
	public static boolean isSeamlessSwitchAllowed(VodItem newVideoItem, VodItem oldVideoItem) {
		// The checks run in order and the first one that matches sets the logged reason. Only the
		// last branches delegate to the HDR check, and its result is returned directly.
		String excludeReason;
		// 杜比不支持无缝切
		if (newVideoItem.getQuality() == Quality.DOLBY || oldVideoItem.getQuality() == Quality.DOLBY) {
			excludeReason = "杜比不支持平滑切";
		} else if ("1".equals(newVideoItem.getProperty("isWidevineDrm", null))
				|| "1".equals(oldVideoItem.getProperty("isWidevineDrm", null))) {
			excludeReason = "widevinedrm不支持平滑切";
		} else if (newVideoItem.getCodec() != oldVideoItem.getCodec()) {
			excludeReason = "新老流codec不一致，不支持平滑切";
		} else if (newVideoItem.getStreamInfo().getBitDepth() != oldVideoItem.getStreamInfo().getBitDepth()) {
			excludeReason = "位深不同从平滑切转化为硬切";
		} else if (!TextUtils.equals(newVideoItem.getStreamInfo().getDrmType(),
				oldVideoItem.getStreamInfo().getDrmType())) {
			excludeReason = "DrmType不同从平滑切转化为硬切";
		} else if (!TextUtils.equals(newVideoItem.getStreamInfo().getDrmKey(),
				oldVideoItem.getStreamInfo().getDrmKey())) {
			excludeReason = "DrmKey不同从平滑切转化为硬切";
		} else if (newVideoItem.getPlayFormat() != oldVideoItem.getPlayFormat()) {
            excludeReason = "PlayFormat不同从平滑切转化成硬切";
        } else if (newVideoItem.getPlayFormat() == PlayFormat.UNKNOWN || oldVideoItem.getPlayFormat() == PlayFormat.UNKNOWN){
            excludeReason = "PlayFormat不确定转化成硬切";
        } else if (!ApsUtil.isCmafSeamlessSwitchEnabled()) {
            if (newVideoItem.getPlayFormat() == PlayFormat.CMAF || oldVideoItem.getPlayFormat() == PlayFormat.CMAF) {
                excludeReason = "CMFV从平滑切转化成硬切";
            } else {
                // The new stream type is passed as preStreamType. The HDR check treats both
                // arguments alike, so the order does not change the result.
                return isHdrSeamlessSwitchAllowed(newVideoItem.getStreamType(), oldVideoItem.getStreamType());
            }
        } else {
			return isHdrSeamlessSwitchAllowed(newVideoItem.getStreamType(), oldVideoItem.getStreamType());
		}
		AxpLogger.logTagged("QualityUtil", excludeReason);
		return false;
	}

	/**
	 * HDR Vivid、HDR10或帧率不同时不支持无缝切，查不到媒体信息时视为支持
	 */
	public static boolean isHdrSeamlessSwitchAllowed(String preStreamType, String streamType) {
		MediaMap.MediaInfo preMediaInfo = MediaMap.getMediaInfo(preStreamType);
		MediaMap.MediaInfo mediaInfo = MediaMap.getMediaInfo(streamType);
		// If either stream type has no MediaMap entry, the switch is allowed rather than blocked.
		if (preMediaInfo == null || mediaInfo == null) {
			return true;
		} else {
			String excludeTopReason;
			if (preMediaInfo.getHdrType() == HdrType.HDR_VIVID ||
					mediaInfo.getHdrType() == HdrType.HDR_VIVID) {
				excludeTopReason = "源流为HDR Vivid不支持平滑切";
			} else if (preMediaInfo.getHdrType() == HdrType.HDR_10 ||
					mediaInfo.getHdrType() == HdrType.HDR_10) {
				excludeTopReason = "源流为HDR10不支持平滑切";
			} else if (preMediaInfo.getFps() != mediaInfo.getFps()) {
				excludeTopReason = "fps不同不支持平滑切";
			} else {
				return true;
			}
			AxpLogger.logTagged("QualityUtil", excludeTopReason);
		}
		return false;
	}
}
