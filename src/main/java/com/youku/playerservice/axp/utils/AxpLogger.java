/*
 * Sends player diagnostics to one of two sinks: logTagged writes to the Android error log when the
 * system property debug.axplayer.log read "1" at class load, and to RemoteLogger otherwise.
 * Middle-layer and period helpers wrap their tags and go through logTagged, while play-flow and
 * UPS messages always use RemoteLogger.
 */
package com.youku.playerservice.axp.utils;

import android.util.Log;

import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Source;
import com.youku.media.arch.instruments.utils.RemoteLogger;

import java.util.List;

public class AxpLogger {

	private static final boolean debugLogEnabled = "1".equals(DeviceCapabilityUtil.getSystemProperty("debug.axplayer.log", null));

	public static void logTagged(String tag, String message) {
		if (debugLogEnabled) {
			Log.e(tag, message);
		} else {
			RemoteLogger.log(tag, message);
		}
	}

	public static void logPlayFlow(String msg) {
		RemoteLogger.log("YKPlayer-PlayFlow", msg);
	}

	public static void logKeyFlowUps(String msg) {
		RemoteLogger.log("[KeyFlow][UPS][axp]", msg);
	}

	public static void logMiddleLayer(String tag, String msg) {
		AxpLogger.logTagged("[KeyFlow][MiddleLayer][axp][" + tag + "]", msg);
	}

	/**
	 * Logs the type, then the headers, then one line per source with its index, so a period with
	 * three sources produces five log calls.
	 */
	public static void logPeriodDetails(String tag, String flag, Period period) {
		String msg = flag + " period index=one type=" + period.getType() + "\n";
		logMiddleLayer(tag, msg);
		msg = flag + " header:" + period.getAllHeaders() + "\n";
		logMiddleLayer(tag, msg);
		List<Source> videoList = period.getSourceList();
		for (int j = 0; j < videoList.size(); j++) {
			msg = flag + " source index=" + j + " " + videoList.get(j) + "\n";
			logMiddleLayer(tag, msg);
		}
	}
}
