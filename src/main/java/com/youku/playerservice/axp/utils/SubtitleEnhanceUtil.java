/*
 * Reads the stored subtitle-enhance status, returning -1 when no value is stored.
 */
package com.youku.playerservice.axp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.middlewareservice.provider.kvdata.KvDataProvider;

public class SubtitleEnhanceUtil {

	public static int getSubtitleEnhanceStatus(Context context) {
		// 默认值-1
		int subtitleEnhanceStatus = -1;
		// The same namespace and key are read from KvDataProvider when the AppInfoUtils client
		// check passes, and otherwise from a private SharedPreferences file of that name.
		if (AppInfoUtils.isYoukuClient(context)) {
			subtitleEnhanceStatus = KvDataProvider.getInt("sp_subtitle_enhance", "status", -1);
		} else {
			final String spName = "sp_subtitle_enhance";
			final String statusKey = "status";
			SharedPreferences statusSp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
			subtitleEnhanceStatus = statusSp.getInt(statusKey, -1);
		}
		return subtitleEnhanceStatus;
	}
}
